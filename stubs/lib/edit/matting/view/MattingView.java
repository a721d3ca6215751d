// Stand-in for the hand-matting library (not served by Maven Central): small working replacement, only the members this app calls.
package lib.edit.matting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture fitted into the view; brush strokes add to the selected area and eraser
 * strokes remove from it. The area is kept as a mask in picture coordinates and shown as a
 * translucent overlay.
 */
public class MattingView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_BRUSH = 1;
    private static final int MODE_ERASER = 2;
    // Stroke widths in dp for the brush sizes 0, 1 and 2
    private static final float[] SIZES = {12, 24, 40};

    private Bitmap source;
    private Bitmap mask;
    private Canvas maskCanvas;
    private int mode = MODE_NONE;
    private float size = SIZES[1];
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> redoStrokes = new ArrayList<>();
    private Stroke current;
    private OnClickListener actionListener;
    // Picture to view, and back for touches
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MattingView(Context context) {
        this(context, null);
    }

    public MattingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayPaint.setAlpha(128);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Sets the source picture and starts with an empty selection.
     */
    public void r(Bitmap bitmap) {
        source = bitmap;
        mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(mask);
        strokes.clear();
        redoStrokes.clear();
        invalidate();
    }

    /**
     * Brush mode: strokes add to the selected area.
     */
    public void t() {
        mode = MODE_BRUSH;
    }

    /**
     * Eraser mode: strokes remove from the selected area.
     */
    public void u() {
        mode = MODE_ERASER;
    }

    /**
     * Brush size 0 (small), 1 (medium) or 2 (large).
     */
    public void s(int type) {
        size = SIZES[type];
    }

    public void setOnActionListener(OnClickListener listener) {
        actionListener = listener;
    }

    /**
     * Undo the last stroke.
     */
    public void v() {
        if (strokes.isEmpty()) {
            return;
        }
        redoStrokes.add(strokes.remove(strokes.size() - 1));
        // The mask is painted again from the strokes that are left.
        mask.eraseColor(Color.TRANSPARENT);
        for (Stroke stroke : strokes) {
            stroke.draw(maskCanvas, strokePaint);
        }
        invalidate();
        notifyAction();
    }

    /**
     * Redo the last undone stroke.
     */
    public void o() {
        if (redoStrokes.isEmpty()) {
            return;
        }
        Stroke stroke = redoStrokes.remove(redoStrokes.size() - 1);
        strokes.add(stroke);
        stroke.draw(maskCanvas, strokePaint);
        invalidate();
        notifyAction();
    }

    public boolean j() {
        return !strokes.isEmpty();
    }

    public boolean i() {
        return !redoStrokes.isEmpty();
    }

    /**
     * True when any pixel is selected.
     */
    public boolean h() {
        if (mask == null) {
            return false;
        }
        int width = mask.getWidth();
        int[] row = new int[width];
        for (int y = 0; y < mask.getHeight(); y++) {
            mask.getPixels(row, 0, width, 0, y, width, 1);
            for (int pixel : row) {
                if (Color.alpha(pixel) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The cut-out: selected pixels keep the picture, the rest is transparent.
     */
    public Bitmap getMattingImage() {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mask, 0, 0, null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * Back to the start: no mode, no strokes, no history.
     */
    public void k() {
        mode = MODE_NONE;
        current = null;
        strokes.clear();
        redoStrokes.clear();
        if (mask != null) {
            mask.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * True when nothing is in progress: no mode chosen and no strokes.
     */
    public boolean g() {
        return mode == MODE_NONE && strokes.isEmpty();
    }

    /**
     * Releases the mask; the source belongs to the caller and is only let go.
     */
    public void p() {
        if (mask != null) {
            mask.recycle();
        }
        mask = null;
        maskCanvas = null;
        source = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(source, matrix, null);
        canvas.drawBitmap(mask, matrix, overlayPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null || mode == MODE_NONE) {
            return super.onTouchEvent(event);
        }
        float[] point = {event.getX(), event.getY()};
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateMatrix();
                inverse.mapPoints(point);
                float width = inverse.mapRadius(size * getResources().getDisplayMetrics().density);
                current = new Stroke(mode == MODE_ERASER, width, point[0], point[1]);
                current.drawStart(maskCanvas, strokePaint);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    inverse.mapPoints(point);
                    current.lineTo(maskCanvas, strokePaint, point[0], point[1]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    strokes.add(current);
                    redoStrokes.clear();
                    current = null;
                    notifyAction();
                }
                return true;
        }
        return true;
    }

    private void updateMatrix() {
        matrix.setRectToRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
    }

    private void notifyAction() {
        if (actionListener != null) {
            actionListener.onClick(this);
        }
    }

    /**
     * One stroke in picture coordinates, drawn as a dot and round-capped segments.
     */
    private static class Stroke {
        final boolean erase;
        final float width;
        final List<float[]> points = new ArrayList<>();

        Stroke(boolean erase, float width, float x, float y) {
            this.erase = erase;
            this.width = width;
            points.add(new float[]{x, y});
        }

        void drawStart(Canvas canvas, Paint paint) {
            float[] start = points.get(0);
            canvas.drawPoint(start[0], start[1], setUp(paint));
        }

        void lineTo(Canvas canvas, Paint paint, float x, float y) {
            float[] last = points.get(points.size() - 1);
            canvas.drawLine(last[0], last[1], x, y, setUp(paint));
            points.add(new float[]{x, y});
        }

        void draw(Canvas canvas, Paint paint) {
            drawStart(canvas, paint);
            setUp(paint);
            for (int n = 1; n < points.size(); n++) {
                float[] from = points.get(n - 1);
                float[] to = points.get(n);
                canvas.drawLine(from[0], from[1], to[0], to[1], paint);
            }
        }

        // Brush paints the selection opaque; eraser clears it.
        private Paint setUp(Paint paint) {
            paint.setStrokeWidth(width);
            paint.setColor(Color.RED);
            paint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
            return paint;
        }
    }
}
