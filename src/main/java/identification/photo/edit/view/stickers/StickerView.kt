/*
 * Shows one drawable through an image matrix and lets the user drag it while the view is unlocked.
 * addSticker fits a new drawable to the view's width and pins it to the bottom edge. onTouchEvent
 * then shifts that matrix by each move's delta, and createBitmap renders the whole view into a new
 * bitmap.
 */
package identification.photo.edit.view.stickers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.core.content.ContextCompat

/**
 * 贴纸图层（只有一张贴纸），未锁定时可以拖动
 */
class StickerView(context: Context, attrs: AttributeSet) : ImageView(context, attrs) {

    private var locked = false
    private var lastX = 0f
    private var lastY = 0f

    init {
        scaleType = ScaleType.MATRIX
    }

    // 新贴纸与视图同宽，贴在底部
    fun addSticker(drawable: Drawable) {
        // Example: on a 1080-wide view, a 540-wide drawable gets scale 2, and a 300-high one then
        // starts at y = height − 600; the view must be laid out, or width 0 gives scale 0.
        val scale = width / drawable.intrinsicWidth.toFloat()
        imageMatrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(0f, height - drawable.intrinsicHeight * scale)
        }
        setImageDrawable(drawable)
    }

    // 换图不换位置；只有一张，index 总是 0
    fun replaceSticker(index: Int, drawable: Drawable?) = setImageDrawable(drawable)

    fun removeAllStickers() = setImageDrawable(null)

    fun isEmpty() = drawable == null

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    /**
     * Draws the view itself, so the bitmap has the view's size and holds everything the view
     * paints, not only the drawable.
     */
    fun createBitmap(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets touches pass to whatever lies below while the sticker is locked or
        // absent.
        if (locked || drawable == null) {
            return false
        }
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            // Works on a copy because the getter can hand back the view's own matrix, and setting
            // a matrix equal to the current one does not redraw.
            imageMatrix = Matrix(imageMatrix).apply { postTranslate(event.x - lastX, event.y - lastY) }
        }
        // The down event also records the position, so the first move measures from where the
        // finger landed.
        lastX = event.x
        lastY = event.y
        return true
    }
}

fun StickerView.addSticker(resId: Int) {
    addSticker(ContextCompat.getDrawable(context, resId)!!)
}
