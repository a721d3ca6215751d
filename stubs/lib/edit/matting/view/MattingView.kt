// Stand-in for the hand-matting library.
package lib.edit.matting.view

import android.content.Context
import android.graphics.*
import android.util.AttributeSet
import android.view.*

// A picture under a selection mask: brush strokes add to it, eraser strokes remove.
class MattingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private lateinit var source: Bitmap
    private lateinit var mask: Bitmap
    // null until a mode is chosen; true: eraser
    private var erasing: Boolean? = null
    // stroke width in dp
    private var size = 24f
    private val strokes = ArrayList<Pair<Path, Paint>>()
    private val redoStrokes = ArrayList<Pair<Path, Paint>>()
    private lateinit var actionListener: OnClickListener
    // picture to view, and back for touches
    private val matrix = Matrix()
    private val inverse = Matrix()
    private val overlayPaint = Paint().apply { alpha = 128 }

    // Sets the picture, with nothing selected.
    fun setBitmap(bitmap: Bitmap) {
        source = bitmap
        mask = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        reset()
    }

    fun setBrushMode() {
        erasing = false
    }

    fun setEraserMode() {
        erasing = true
    }

    // Brush size 0 (small), 1 (medium) or 2 (large).
    fun setBrushSize(type: Int) {
        size = floatArrayOf(12f, 24f, 40f)[type]
    }

    fun setOnActionListener(listener: OnClickListener) {
        actionListener = listener
    }

    fun undo() = move(strokes, redoStrokes)

    fun redo() = move(redoStrokes, strokes)

    private fun move(from: MutableList<Pair<Path, Paint>>, to: MutableList<Pair<Path, Paint>>) {
        from.removeLastOrNull()?.let(to::add)
        redrawMask()
    }

    fun canUndo() = strokes.isNotEmpty()

    fun canRedo() = redoStrokes.isNotEmpty()

    // True when any pixel is selected.
    fun hasSelection() = !mask.sameAs(Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888))

    // The cut-out: the picture where selected, else transparent.
    val mattingImage: Bitmap
        get() = mask.copy(Bitmap.Config.ARGB_8888, true).also {
            Canvas(it).drawBitmap(source, 0f, 0f, Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) })
        }

    // Back to the start: no mode, no strokes, no history.
    fun reset() {
        erasing = null
        strokes.clear()
        redoStrokes.clear()
        redrawMask()
    }

    // True when no mode is chosen and nothing drawn.
    fun isUntouched() = erasing == null && strokes.isEmpty()

    fun release() {
        if (::mask.isInitialized) mask.recycle()
    }

    private fun redrawMask() {
        mask.eraseColor(Color.TRANSPARENT)
        val canvas = Canvas(mask)
        strokes.forEach { canvas.drawPath(it.first, it.second) }
        invalidate()
    }

    private fun updateMatrix() {
        matrix.setRectToRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        matrix.invert(inverse)
    }

    override fun onDraw(canvas: Canvas) {
        updateMatrix()
        canvas.drawBitmap(source, matrix, null)
        canvas.drawBitmap(mask, matrix, overlayPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val erase = erasing ?: return false
        updateMatrix()
        val point = floatArrayOf(event.x, event.y)
        inverse.mapPoints(point)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    strokeCap = Paint.Cap.ROUND
                    strokeWidth = inverse.mapRadius(size * resources.displayMetrics.density)
                    // the eraser clears the mask
                    if (erase) xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                }
                strokes.add(Pair(Path().apply { moveTo(point[0], point[1]) }, paint))
                redoStrokes.clear()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> actionListener.onClick(this)
        }
        // a tap leaves a dot
        strokes.last().first.lineTo(point[0], point[1])
        redrawMask()
        return true
    }
}
