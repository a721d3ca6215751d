/*
 * Freehand drawing layer. Each touch gesture becomes one path with its own paint, and onDraw
 * replays the stored paths in order.
 */
package identification.photo.edit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 涂鸦图层，颜色和粗细对之后的笔画生效
 */
class GraffitiView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Pairs are drawn in insertion order, so later strokes paint over earlier ones.
     */
    private val strokes = ArrayList<Pair<Path, Paint>>()
    private var color = Color.WHITE
    private var graffitiWidth = 5f

    fun setGraffitiWidth(width: Float) {
        graffitiWidth = width
    }

    fun setColor(color: Int) {
        this.color = color
    }

    fun clear() {
        strokes.clear()
        invalidate()
    }

    fun hasDrawing() = strokes.isNotEmpty()

    /**
     * Renders the view, background included, into a new bitmap of the view's current size. Width
     * and height must both be above zero.
     */
    fun getPaintBit(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for ((path, paint) in strokes) {
            canvas.drawPath(path, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A down event starts a new path at the touch point without redrawing. Move and every
        // other action extend the last path with a straight segment and redraw.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.style = Paint.Style.STROKE
            paint.color = color
            paint.strokeWidth = graffitiWidth
            strokes.add(Path().apply { moveTo(event.x, event.y) } to paint)
        } else {
            strokes.last().first.lineTo(event.x, event.y)
            invalidate()
        }
        // Returning true claims the gesture, so the following move events reach this view.
        return true
    }
}
