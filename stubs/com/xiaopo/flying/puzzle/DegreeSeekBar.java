// Stand-in for the collage library (not on Maven Central).
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// A tick ruler: dragging it sideways changes the value under the centre mark, within the range.
public class DegreeSeekBar extends View {

    // Told when a drag starts (a), changes the value (c) and ends (b).
    public interface a {
        void c(int currentDegrees);

        void b();

        void a();
    }

    private int minDegrees = -45;
    private int maxDegrees = 45;
    private int currentDegrees;
    private a scrollingListener;
    private final float tickSpacing = 10 * getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private int downDegrees;

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(tickSpacing / 5);
        paint.setTextSize(tickSpacing);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrentDegrees(int degrees) {
        currentDegrees = degrees;
        invalidate();
    }

    // Sets the range.
    public void d(int min, int max) {
        minDegrees = min;
        maxDegrees = max;
        setCurrentDegrees(clamp(currentDegrees));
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
                scrollingListener.a();
                break;
            case MotionEvent.ACTION_MOVE:
                // the ruler follows the finger, so dragging left brings higher values to the mark
                int degrees = clamp(downDegrees - Math.round((event.getX() - downX) / tickSpacing));
                if (degrees != currentDegrees) {
                    setCurrentDegrees(degrees);
                    scrollingListener.c(degrees);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollingListener.b();
                break;
        }
        return true;
    }

    // a tick per value, every fifth one longer, and the value over the centre mark
    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float bottom = getHeight();
        for (int value = minDegrees; value <= maxDegrees; value++) {
            float x = centerX + (value - currentDegrees) * tickSpacing;
            canvas.drawLine(x, bottom - (value % 5 == 0 ? bottom / 2 : bottom / 4), x, bottom, paint);
        }
        canvas.drawLine(centerX, bottom / 3, centerX, bottom, paint);
        canvas.drawText(String.valueOf(currentDegrees), centerX, paint.getTextSize(), paint);
    }
}
