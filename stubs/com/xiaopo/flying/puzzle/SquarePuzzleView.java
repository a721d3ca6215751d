// Stand-in for the collage library (not served by Maven Central): small working replacement, only the members this app calls.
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

/**
 * A square collage: one picture per area of the layout, center-cropped into the area inset by the
 * padding, with rounded corners. A tap selects a piece; rotate, flip and replace act on it.
 */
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

    public SquarePuzzleView(Context context) {
        this(context, null);
    }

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
        super.onSizeChanged(w, h, oldw, oldh);
        updateAreas();
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        updateAreas();
        invalidate();
    }

    private void updateAreas() {
        if (puzzleLayout != null) {
            areas = puzzleLayout.areas(getWidth(), getHeight());
        }
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    /** Whether the lines between the areas are drawn. */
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

    /** Adds pictures to the empty areas, in order; pictures beyond the area count are left out. */
    public void k(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (puzzleLayout == null || pieces.size() >= puzzleLayout.j()) {
                break;
            }
            pieces.add(new Piece(bitmap));
        }
        invalidate();
    }

    /** Deselects the selected piece. */
    public void n() {
        selected = -1;
        invalidate();
    }

    /** Replaces the selected piece's picture; the path is not kept. */
    public void G(Bitmap bitmap, String path) {
        if (selected < 0) {
            return;
        }
        pieces.set(selected, new Piece(bitmap));
        invalidate();
    }

    /** Rotates the selected piece by the given degrees. */
    public void J(float degrees) {
        if (selected < 0) {
            return;
        }
        pieces.get(selected).orientation.postRotate(degrees);
        invalidate();
    }

    /** Flips the selected piece horizontally. */
    public void z() {
        if (selected < 0) {
            return;
        }
        pieces.get(selected).orientation.postScale(-1, 1);
        invalidate();
    }

    /** Flips the selected piece vertically. */
    public void A() {
        if (selected < 0) {
            return;
        }
        pieces.get(selected).orientation.postScale(1, -1);
        invalidate();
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
                    break;
                }
            }
            performClick();
        }
        return true;
    }

    private void select(int index) {
        selected = index;
        ValueAnimator animator = ValueAnimator.ofInt(0, 255);
        animator.setDuration(animateDuration);
        animator.addUpdateListener(animation -> {
            selectedAlpha = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < areas.size() && i < pieces.size(); i++) {
            insetArea(areas.get(i));
            Piece piece = pieces.get(i);
            fit(piece, pieceRect);
            piece.shader.setLocalMatrix(matrix);
            piecePaint.setShader(piece.shader);
            canvas.drawRoundRect(pieceRect, pieceRadian, pieceRadian, piecePaint);
        }
        linePaint.setStrokeWidth(lineSize);
        linePaint.setColor(lineColor);
        linePaint.setAlpha(255);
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
        if (selected >= 0 && selected < areas.size()) {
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
            canvas.drawLine(cx - bar, pieceRect.top, cx + bar, pieceRect.top, linePaint);
            canvas.drawLine(cx - bar, pieceRect.bottom, cx + bar, pieceRect.bottom, linePaint);
            canvas.drawLine(pieceRect.left, cy - bar, pieceRect.left, cy + bar, linePaint);
            canvas.drawLine(pieceRect.right, cy - bar, pieceRect.right, cy + bar, linePaint);
        }
    }

    private void insetArea(RectF area) {
        pieceRect.set(area);
        pieceRect.inset(piecePadding, piecePadding);
    }

    // center-crop: the picture, turned and flipped as the piece says, scaled to cover the rect
    private void fit(Piece piece, RectF rect) {
        float bw = piece.bitmap.getWidth();
        float bh = piece.bitmap.getHeight();
        matrix.setTranslate(-bw / 2, -bh / 2);
        matrix.postConcat(piece.orientation);
        RectF bounds = new RectF(0, 0, bw, bh);
        matrix.mapRect(bounds);
        float scale = Math.max(rect.width() / bounds.width(), rect.height() / bounds.height());
        matrix.postScale(scale, scale);
        matrix.postTranslate(rect.centerX(), rect.centerY());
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
