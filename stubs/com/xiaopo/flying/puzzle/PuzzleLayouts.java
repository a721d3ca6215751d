// Stand-in for the collage library.
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;

public class PuzzleLayouts {

    // The starting layout: 9 pieces, straight, theme 0.
    public static PuzzleLayout getDefaultLayout() {
        return new NumberStraightLayout(9, 0);
    }
}
