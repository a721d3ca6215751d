// Stand-in for the collage library.
package com.xiaopo.flying.puzzle.layout.slant;

import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

// A slant layout.
public class NumberSlantLayout extends SlantPuzzleLayout {

    public NumberSlantLayout(int pieceCount, int theme) {
        super(pieceCount, theme);
    }
}
