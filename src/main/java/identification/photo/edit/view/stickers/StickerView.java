package identification.photo.edit.view.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸图层：盖在照片上绘制贴纸，未锁定时可以拖动贴纸。
 */
public class StickerView extends View {

    private final List<Drawable> stickers = new ArrayList<>();
    private final List<Matrix> matrices = new ArrayList<>();
    private boolean locked;
    private int dragIndex = -1;
    private float lastX;
    private float lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 新贴纸与视图同宽，贴在底部（衣服在照片下方）
     */
    public void addSticker(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        if (getWidth() > 0) {
            float scale = getWidth() / (float) drawable.getIntrinsicWidth();
            matrix.postScale(scale, scale);
            matrix.postTranslate(0, getHeight() - drawable.getIntrinsicHeight() * scale);
        }
        stickers.add(drawable);
        matrices.add(matrix);
        invalidate();
    }

    /**
     * 换图不换位置
     */
    public void replaceSticker(int index, Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        stickers.set(index, drawable);
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        matrices.clear();
        dragIndex = -1;
        invalidate();
    }

    public boolean isEmpty() {
        return stickers.isEmpty();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * 贴纸画在与视图同大的透明位图上
     */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawStickers(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStickers(canvas);
    }

    private void drawStickers(Canvas canvas) {
        for (int i = 0; i < stickers.size(); i++) {
            canvas.save();
            canvas.concat(matrices.get(i));
            stickers.get(i).draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 取手指下最上面的一张
                dragIndex = -1;
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    RectF rect = new RectF(stickers.get(i).getBounds());
                    matrices.get(i).mapRect(rect);
                    if (rect.contains(event.getX(), event.getY())) {
                        dragIndex = i;
                        break;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                return dragIndex >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex >= 0) {
                    matrices.get(dragIndex).postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragIndex = -1;
                return true;
            default:
                return dragIndex >= 0;
        }
    }
}
