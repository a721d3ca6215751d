// Stand-in for the collage library (not on Maven Central).
package com.xiaopo.flying.puzzle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// A square collage, one picture per area; a tap selects a piece for rotate, flip and replace.
public class SquarePuzzleView extends View {
    private PuzzleLayout puzzleLayout;
    private List<RectF> areas = Collections.emptyList();
    private final List<Piece> pieces = new ArrayList<>();
    private int selected = -1;

    private boolean touchEnable;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private int lineSize;
    private int lineColor = Color.WHITE;
    private int selectedLineColor = Color.BLACK;
    private int handleBarColor = Color.BLACK;
    private int animateDuration;
    private float piecePadding;
    private float pieceRadian;
    // alpha of the selection outline, faded in over the animate duration
    private int selectedAlpha = 255;

    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF pieceRect = new RectF();

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        setPuzzleLayout(puzzleLayout);
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        if (puzzleLayout != null) {
            areas = puzzleLayout.areas(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    // Whether the lines between the areas are drawn.
    public boolean C() {
        return needDrawLine;
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public int getSelectedLineColor() {
        return selectedLineColor;
    }

    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
        invalidate();
    }

    public int getHandleBarColor() {
        return handleBarColor;
    }

    public void setHandleBarColor(int handleBarColor) {
        this.handleBarColor = handleBarColor;
        invalidate();
    }

    public void setAnimateDuration(int animateDuration) {
        this.animateDuration = animateDuration;
    }

    public void setPiecePadding(float piecePadding) {
        this.piecePadding = piecePadding;
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setPieceRadian(float pieceRadian) {
        this.pieceRadian = pieceRadian;
        invalidate();
    }

    // Fills the empty areas in order.
    public void k(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (pieces.size() < puzzleLayout.j()) {
                pieces.add(new Piece(bitmap));
            }
        }
        invalidate();
    }

    // Deselects the selected piece.
    public void n() {
        selected = -1;
        invalidate();
    }

    // Replaces the selected piece's picture.
    public void G(Bitmap bitmap, String path) {
        if (selected >= 0) {
            pieces.set(selected, new Piece(bitmap));
            invalidate();
        }
    }

    // Rotates the selected piece by the given degrees.
    public void J(float degrees) {
        turnSelected(degrees, 1, 1);
    }

    // Flips the selected piece horizontally.
    public void z() {
        turnSelected(0, -1, 1);
    }

    // Flips the selected piece vertically.
    public void A() {
        turnSelected(0, 1, -1);
    }

    private void turnSelected(float degrees, float scaleX, float scaleY) {
        if (selected >= 0) {
            pieces.get(selected).orientation.postRotate(degrees);
            pieces.get(selected).orientation.postScale(scaleX, scaleY);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < areas.size() && i < pieces.size(); i++) {
                if (areas.get(i).contains(event.getX(), event.getY())) {
                    select(i);
                }
            }
            performClick();
        }
        return true;
    }

    private void select(int index) {
        selected = index;
        ValueAnimator animator = ValueAnimator.ofInt(0, 255).setDuration(animateDuration);
        animator.addUpdateListener(animation -> {
            selectedAlpha = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < areas.size() && i < pieces.size(); i++) {
            insetArea(areas.get(i));
            Piece piece = pieces.get(i);
            // center-crop: the picture, turned and flipped as the piece says, scaled to cover the rect
            float bw = piece.bitmap.getWidth();
            float bh = piece.bitmap.getHeight();
            matrix.setTranslate(-bw / 2, -bh / 2);
            matrix.postConcat(piece.orientation);
            RectF bounds = new RectF(0, 0, bw, bh);
            matrix.mapRect(bounds);
            float scale = Math.max(pieceRect.width() / bounds.width(), pieceRect.height() / bounds.height());
            matrix.postScale(scale, scale);
            matrix.postTranslate(pieceRect.centerX(), pieceRect.centerY());
            piece.shader.setLocalMatrix(matrix);
            piecePaint.setShader(piece.shader);
            canvas.drawRoundRect(pieceRect, pieceRadian, pieceRadian, piecePaint);
        }
        linePaint.setStrokeWidth(lineSize);
        linePaint.setColor(lineColor);
        if (needDrawLine) {
            // only the edges inside the view; the border is the outer line
            for (RectF area : areas) {
                if (area.left > 0) {
                    canvas.drawLine(area.left, area.top, area.left, area.bottom, linePaint);
                }
                if (area.top > 0) {
                    canvas.drawLine(area.left, area.top, area.right, area.top, linePaint);
                }
            }
        }
        if (needDrawOuterLine) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), linePaint);
        }
        if (selected >= 0) {
            insetArea(areas.get(selected));
            linePaint.setColor(selectedLineColor);
            linePaint.setAlpha(selectedAlpha);
            canvas.drawRoundRect(pieceRect, pieceRadian, pieceRadian, linePaint);
            // short handle bars at the middle of each edge
            float bar = Math.min(pieceRect.width(), pieceRect.height()) / 6;
            linePaint.setColor(handleBarColor);
            linePaint.setAlpha(selectedAlpha);
            linePaint.setStrokeWidth(Math.max(lineSize, 2) * 2);
            float cx = pieceRect.centerX();
            float cy = pieceRect.centerY();
            canvas.drawLines(new float[]{cx - bar, pieceRect.top, cx + bar, pieceRect.top, cx - bar, pieceRect.bottom, cx + bar, pieceRect.bottom,
                    pieceRect.left, cy - bar, pieceRect.left, cy + bar, pieceRect.right, cy - bar, pieceRect.right, cy + bar}, linePaint);
        }
    }

    private void insetArea(RectF area) {
        pieceRect.set(area);
        pieceRect.inset(piecePadding, piecePadding);
    }

    private static class Piece {
        final Bitmap bitmap;
        final BitmapShader shader;
        // rotation and flips applied to the picture
        final Matrix orientation = new Matrix();

        Piece(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
    }
}
