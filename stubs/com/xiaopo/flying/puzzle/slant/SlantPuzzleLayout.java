// Stand-in for the collage library.
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;

// Base of the slant layouts, laid out as the straight ones.
public abstract class SlantPuzzleLayout extends NumberStraightLayout {

    protected SlantPuzzleLayout(int pieceCount, int theme) {
        super(pieceCount, theme);
    }
}
