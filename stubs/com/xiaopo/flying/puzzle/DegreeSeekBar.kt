// Stand-in for the collage library.
package com.xiaopo.flying.puzzle

import android.content.Context
import android.graphics.*
import android.util.AttributeSet
import android.view.*
import kotlin.math.roundToInt

// A line under the current value; a drag across the whole width spans the range.
class DegreeSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    // Told through onScroll when a drag changes the value; onScrollStart and onScrollEnd are not sent.
    interface ScrollingListener {
        fun onScroll(currentDegrees: Int)

        fun onScrollStart()

        fun onScrollEnd()
    }

    private var range = -45..45
    private var currentDegrees = 0
    private lateinit var scrollingListener: ScrollingListener
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12 * resources.displayMetrics.density
        textAlign = Paint.Align.CENTER
    }
    private var downX = 0f
    private var downDegrees = 0

    fun setCurrentDegrees(degrees: Int) {
        currentDegrees = degrees
        invalidate()
    }

    // Sets the range.
    fun setDegreeRange(min: Int, max: Int) {
        range = min..max
        setCurrentDegrees(currentDegrees.coerceIn(range))
    }

    fun setScrollingListener(listener: ScrollingListener) {
        scrollingListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downDegrees = currentDegrees
            }
            MotionEvent.ACTION_MOVE -> {
                // dragging left raises the value
                val degrees = (downDegrees + ((downX - event.x) * (range.last - range.first) / width).roundToInt()).coerceIn(range)
                if (degrees != currentDegrees) {
                    setCurrentDegrees(degrees)
                    scrollingListener.onScroll(degrees)
                }
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawLine(0f, height - 1f, width.toFloat(), height - 1f, paint)
        canvas.drawText(currentDegrees.toString(), width / 2f, paint.textSize, paint)
    }
}
