// Stand-in for the collage library (not served by Maven Central): small working replacement, only the members this app calls.
package com.xiaopo.flying.puzzle.j;

import android.graphics.RectF;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;

import java.util.List;

/**
 * Base of the slant layouts. The pieces are laid out as rectangles here.
 */
public abstract class d_2 implements PuzzleLayout {
    protected final int pieceCount;
    protected final int theme;

    protected d_2(int pieceCount, int theme) {
        this.pieceCount = pieceCount;
        this.theme = theme;
    }

    @Override
    public int j() {
        return pieceCount;
    }

    @Override
    public List<RectF> areas(float width, float height) {
        return PuzzleUtils.splitAreas(pieceCount, theme, width, height);
    }
}
