package identification.photo.edit.view.stickers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat

/**
 * 贴纸图层（只有一张贴纸），未锁定时可以拖动贴纸。
 */
class StickerView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val stickerMatrix = Matrix()
    private var sticker: Drawable? = null
    private var locked = false
    private var dragging = false
    private var lastX = 0f
    private var lastY = 0f

    // 新贴纸与视图同宽，贴在底部
    fun addSticker(drawable: Drawable) {
        stickerMatrix.reset()
        if (width > 0) {
            val scale = width / drawable.intrinsicWidth.toFloat()
            stickerMatrix.postScale(scale, scale)
            stickerMatrix.postTranslate(0f, height - drawable.intrinsicHeight * scale)
        }
        replaceSticker(0, drawable)
    }

    // 换图不换位置；只有一张，index 总是 0
    @Suppress("UNUSED_PARAMETER")
    fun replaceSticker(index: Int, drawable: Drawable?) {
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        sticker = drawable
        invalidate()
    }

    fun removeAllStickers() {
        sticker = null
        invalidate()
    }

    fun isEmpty() = sticker == null

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    fun createBitmap(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        sticker?.let {
            canvas.save()
            canvas.concat(stickerMatrix)
            it.draw(canvas)
            canvas.restore()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val sticker = sticker
        if (locked || sticker == null) {
            return false
        }
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // 手指落在贴纸上才拖动
            val rect = RectF(sticker.bounds)
            stickerMatrix.mapRect(rect)
            dragging = rect.contains(event.x, event.y)
        } else if (event.actionMasked == MotionEvent.ACTION_MOVE && dragging) {
            stickerMatrix.postTranslate(event.x - lastX, event.y - lastY)
            invalidate()
        }
        lastX = event.x
        lastY = event.y
        return dragging
    }
}

// 按图片资源添加贴纸
fun StickerView.addSticker(resId: Int) {
    addSticker(ContextCompat.getDrawable(context, resId)!!)
}
