// Stand-in for the collage library.
package com.xiaopo.flying.puzzle.layout.straight;

import android.graphics.RectF;

import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.*;

// A straight layout: a grid of about sqrt(count) columns.
public class NumberStraightLayout implements PuzzleLayout {
    private final int pieceCount;
    private final int theme;

    public NumberStraightLayout(int pieceCount, int theme) {
        this.pieceCount = pieceCount;
        this.theme = theme;
    }

    @Override
    public int getAreaCount() {
        return pieceCount;
    }

    @Override
    public List<RectF> areas(float width, float height) {
        // Theme is ignored here, so every layout with the same count gets one grid; the library's
        // numbered layouts choose their lines by theme.
        List<RectF> areas = new ArrayList<>();
        int cols = (int) Math.ceil(Math.sqrt(pieceCount));
        float w = width / cols;
        float h = height / ((pieceCount + cols - 1) / cols);
        for (int i = 0; i < pieceCount; i++) {
            areas.add(new RectF(i % cols * w, i / cols * h, (i % cols + 1) * w, (i / cols + 1) * h));
        }
        return areas;
    }

    // The theme of this layout.
    public int getTheme() {
        return theme;
    }
}
