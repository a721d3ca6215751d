// Stand-in for the collage library (not served by Maven Central): small working replacement, only the members this app calls.
package com.xiaopo.flying.puzzle.i.b;

import android.graphics.RectF;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;

import java.util.List;

/**
 * A straight layout chosen by piece count and theme.
 */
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
        return PuzzleUtils.splitAreas(pieceCount, theme, width, height);
    }

    /** The theme of this layout. */
    public int w() {
        return theme;
    }
}
