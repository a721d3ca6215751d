package identification.photo.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦图层：手指划线，颜色和粗细对之后的笔画生效。
 */
public class GraffitiView extends View {

    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private int color = Color.WHITE;
    private float graffitiWidth = 5f;

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGraffitiWidth(float width) {
        this.graffitiWidth = width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void clear() {
        paths.clear();
        paints.clear();
        invalidate();
    }

    public boolean hasDrawing() {
        return !paths.isEmpty();
    }

    /**
     * 笔画画在与视图同大的透明位图上
     */
    public Bitmap getPaintBit() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawPaths(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPaths(canvas);
    }

    private void drawPaths(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(color);
                paint.setStrokeWidth(graffitiWidth);
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                // 起点也画一下，单击留下一个点
                path.lineTo(event.getX(), event.getY());
                paths.add(path);
                paints.add(paint);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
