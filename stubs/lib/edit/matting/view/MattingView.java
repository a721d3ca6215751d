// Stand-in for the hand-matting library (not on Maven Central).
package lib.edit.matting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// A picture fitted into the view; brush strokes add to the selected area (a mask over the picture), eraser strokes remove.
public class MattingView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_BRUSH = 1;
    private static final int MODE_ERASER = 2;
    // stroke widths in dp for the brush sizes 0, 1 and 2
    private static final float[] SIZES = {12, 24, 40};

    private Bitmap source;
    private Bitmap mask;
    private int mode = MODE_NONE;
    private float size = SIZES[1];
    private final List<Pair<Path, Paint>> strokes = new ArrayList<>();
    private final List<Pair<Path, Paint>> redoStrokes = new ArrayList<>();
    private Pair<Path, Paint> current;
    private OnClickListener actionListener;
    // picture to view, and back for touches
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint overlayPaint = new Paint();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MattingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayPaint.setAlpha(128);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // the brush paints the selection opaque
        strokePaint.setColor(Color.RED);
    }

    // Sets the picture, with nothing selected.
    public void r(Bitmap bitmap) {
        source = bitmap;
        mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        k();
    }

    // Brush mode.
    public void t() {
        mode = MODE_BRUSH;
    }

    // Eraser mode.
    public void u() {
        mode = MODE_ERASER;
    }

    // Brush size 0 (small), 1 (medium) or 2 (large).
    public void s(int type) {
        size = SIZES[type];
    }

    public void setOnActionListener(OnClickListener listener) {
        actionListener = listener;
    }

    // Undo.
    public void v() {
        move(strokes, redoStrokes);
    }

    // Redo.
    public void o() {
        move(redoStrokes, strokes);
    }

    private void move(List<Pair<Path, Paint>> from, List<Pair<Path, Paint>> to) {
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
            redrawMask();
            actionListener.onClick(this);
        }
    }

    public boolean j() {
        return !strokes.isEmpty();
    }

    public boolean i() {
        return !redoStrokes.isEmpty();
    }

    // True when any pixel is selected.
    public boolean h() {
        int[] pixels = new int[mask.getWidth() * mask.getHeight()];
        mask.getPixels(pixels, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());
        for (int pixel : pixels) {
            if (pixel != 0) {
                return true;
            }
        }
        return false;
    }

    // The cut-out: selected pixels keep the picture, the rest is transparent.
    public Bitmap getMattingImage() {
        Bitmap result = mask.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    // Back to the start: no mode, no strokes, no history.
    public void k() {
        mode = MODE_NONE;
        current = null;
        strokes.clear();
        redoStrokes.clear();
        redrawMask();
    }

    // True when no mode is chosen and nothing is drawn.
    public boolean g() {
        return mode == MODE_NONE && strokes.isEmpty();
    }

    // Releases the mask.
    public void p() {
        if (mask != null) {
            mask.recycle();
        }
    }

    private void redrawMask() {
        mask.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(mask);
        for (Pair<Path, Paint> stroke : strokes) {
            canvas.drawPath(stroke.first, stroke.second);
        }
        if (current != null) {
            canvas.drawPath(current.first, current.second);
        }
        invalidate();
    }

    private void updateMatrix() {
        matrix.setRectToRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateMatrix();
        canvas.drawBitmap(source, matrix, null);
        canvas.drawBitmap(mask, matrix, overlayPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MODE_NONE) {
            return super.onTouchEvent(event);
        }
        updateMatrix();
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(strokePaint);
                paint.setStrokeWidth(inverse.mapRadius(size * getResources().getDisplayMetrics().density));
                // the eraser clears the selection
                paint.setXfermode(mode == MODE_ERASER ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
                current = new Pair<>(new Path(), paint);
                current.first.moveTo(point[0], point[1]);
                // a tap leaves a dot
                current.first.lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                current.first.lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                strokes.add(current);
                redoStrokes.clear();
                current = null;
                actionListener.onClick(this);
                break;
        }
        redrawMask();
        return true;
    }
}
