// Stand-in for the collage library.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.view.*;

import java.util.*;

// A square collage, one picture per area; a tap selects a piece to turn or replace.
public class SquarePuzzleView extends View {
    private PuzzleLayout puzzleLayout;
    private final List<Bitmap> pictures = new ArrayList<>();
    private int selected = -1;

    private boolean touchEnable;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private int lineSize;
    private int lineColor = Color.WHITE;
    private int selectedLineColor = Color.BLACK;
    // not drawn: the selection is an outline only
    private int handleBarColor = Color.BLACK;
    private int animateDuration;
    private float piecePadding;
    private float pieceRadian;

    private final Paint piecePaint = new Paint();
    private final Paint linePaint = new Paint();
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

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    // Whether the inner lines are drawn.
    public boolean isNeedDrawLine() {
        return needDrawLine;
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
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
    }

    public int getSelectedLineColor() {
        return selectedLineColor;
    }

    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
    }

    public int getHandleBarColor() {
        return handleBarColor;
    }

    public void setHandleBarColor(int handleBarColor) {
        this.handleBarColor = handleBarColor;
    }

    public void setAnimateDuration(int animateDuration) {
        this.animateDuration = animateDuration;
    }

    public void setPiecePadding(float piecePadding) {
        this.piecePadding = piecePadding;
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setPieceRadian(float pieceRadian) {
        this.pieceRadian = pieceRadian;
        invalidate();
    }

    // Fills the empty areas in order.
    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (pictures.size() < puzzleLayout.getAreaCount()) {
                pictures.add(bitmap);
            }
        }
        invalidate();
    }

    // Deselects the selected piece.
    public void clearHandling() {
        selected = -1;
        invalidate();
    }

    // Replaces the selected piece's picture.
    public void replace(Bitmap bitmap, String path) {
        // The path is ignored and only the bitmap is swapped in, unlike the library, which keeps
        // the path with the piece.
        if (selected >= 0) {
            pictures.set(selected, bitmap);
            invalidate();
        }
    }

    // Rotates the selected piece.
    public void rotate(float degrees) {
        turnSelected(degrees, 1, 1);
    }

    // Flips the selected piece horizontally.
    public void flipHorizontally() {
        turnSelected(0, -1, 1);
    }

    // Flips the selected piece vertically.
    public void flipVertically() {
        turnSelected(0, 1, -1);
    }

    private void turnSelected(float degrees, float scaleX, float scaleY) {
        if (selected >= 0) {
            Matrix turn = new Matrix();
            turn.setRotate(degrees);
            turn.postScale(scaleX, scaleY);
            Bitmap picture = pictures.get(selected);
            pictures.set(selected, Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), turn, true));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift is handled here, to select the area under it; unlike the library's
        // view, pieces cannot be dragged, zoomed or swapped.
        if (touchEnable && event.getActionMasked() == MotionEvent.ACTION_UP) {
            List<RectF> areas = puzzleLayout.areas(getWidth(), getHeight());
            for (int i = 0; i < pictures.size(); i++) {
                if (areas.get(i).contains(event.getX(), event.getY())) {
                    selected = i;
                }
            }
            invalidate();
        }
        return touchEnable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<RectF> areas = puzzleLayout.areas(getWidth(), getHeight());
        for (int i = 0; i < pictures.size(); i++) {
            pieceRect.set(areas.get(i));
            pieceRect.inset(piecePadding, piecePadding);
            Bitmap picture = pictures.get(i);
            // center-crop
            float scale = Math.max(pieceRect.width() / picture.getWidth(), pieceRect.height() / picture.getHeight());
            matrix.setTranslate(-picture.getWidth() / 2f, -picture.getHeight() / 2f);
            matrix.postScale(scale, scale);
            matrix.postTranslate(pieceRect.centerX(), pieceRect.centerY());
            BitmapShader shader = new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            piecePaint.setShader(shader);
            canvas.drawRoundRect(pieceRect, pieceRadian, pieceRadian, piecePaint);
        }
        linePaint.setStrokeWidth(lineSize);
        linePaint.setColor(lineColor);
        if (needDrawLine) {
            // inner edges only; the border is the outer line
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
            pieceRect.set(areas.get(selected));
            pieceRect.inset(piecePadding, piecePadding);
            linePaint.setColor(selectedLineColor);
            linePaint.setStrokeWidth(4);
            canvas.drawRoundRect(pieceRect, pieceRadian, pieceRadian, linePaint);
        }
    }
}
