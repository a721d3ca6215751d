// Stand-in for the collage library (not on Maven Central).
package com.xiaopo.flying.puzzle.i.b;

import android.graphics.RectF;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

// A straight layout: the pieces in about sqrt(count) rows of (nearly) equal pieces.
public class e_2 implements PuzzleLayout {
    private final int pieceCount;
    private final int theme;

    public e_2(int pieceCount, int theme) {
        this.pieceCount = pieceCount;
        this.theme = theme;
    }

    @Override
    public int j() {
        return pieceCount;
    }

    @Override
    public List<RectF> areas(float width, float height) {
        List<RectF> areas = new ArrayList<>();
        int rows = Math.max(1, Math.round((float) Math.sqrt(pieceCount)));
        float rowHeight = height / rows;
        for (int r = 0; r < rows; r++) {
            int cols = pieceCount / rows + (r >= rows - pieceCount % rows ? 1 : 0);
            float colWidth = width / cols;
            for (int c = 0; c < cols; c++) {
                areas.add(new RectF(c * colWidth, r * rowHeight, (c + 1) * colWidth, (r + 1) * rowHeight));
            }
        }
        return areas;
    }

    // The theme of this layout.
    public int w() {
        return theme;
    }
}
