// Stand-in for the collage library (not served by Maven Central): small working replacement, only the members this app calls.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal tick ruler: dragging it sideways changes the value under the centre mark, within
 * the range, and reports each change.
 */
public class DegreeSeekBar extends View {

    /** Told when a drag starts (a), changes the value (c) and ends (b). */
    public interface a {
        void c(int currentDegrees);

        void b();

        void a();
    }

    private int minDegrees = -45;
    private int maxDegrees = 45;
    private int currentDegrees;
    private a scrollingListener;

    private final float tickSpacing;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private int downDegrees;

    public DegreeSeekBar(Context context) {
        this(context, null);
    }

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tickSpacing = 10 * density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        markPaint.setColor(Color.BLACK);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setTextSize(12 * density);
        markPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the value as given; the range is applied by d() and by dragging. */
    public void setCurrentDegrees(int degrees) {
        currentDegrees = degrees;
        invalidate();
    }

    /** Sets the range; the current value is brought inside it. */
    public void d(int min, int max) {
        minDegrees = min;
        maxDegrees = max;
        currentDegrees = clamp(currentDegrees);
        invalidate();
    }

    public void setScrollingListener(a listener) {
        scrollingListener = listener;
    }

    private int clamp(int degrees) {
        return Math.max(minDegrees, Math.min(maxDegrees, degrees));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downDegrees = currentDegrees;
                if (scrollingListener != null) {
                    scrollingListener.a();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // the ruler follows the finger, so dragging left brings higher values to the mark
                int degrees = clamp(downDegrees - Math.round((event.getX() - downX) / tickSpacing));
                if (degrees != currentDegrees) {
                    currentDegrees = degrees;
                    if (scrollingListener != null) {
                        scrollingListener.c(currentDegrees);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollingListener != null) {
                    scrollingListener.b();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float bottom = getHeight();
        float tickHeight = bottom / 4;
        for (int value = minDegrees; value <= maxDegrees; value++) {
            float x = centerX + (value - currentDegrees) * tickSpacing;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // every fifth tick is longer
            float height = value % 5 == 0 ? tickHeight * 2 : tickHeight;
            canvas.drawLine(x, bottom - height, x, bottom, tickPaint);
        }
        canvas.drawLine(centerX, bottom - tickHeight * 2.5f, centerX, bottom, markPaint);
        canvas.drawText(String.valueOf(currentDegrees), centerX, markPaint.getTextSize(), markPaint);
    }
}
