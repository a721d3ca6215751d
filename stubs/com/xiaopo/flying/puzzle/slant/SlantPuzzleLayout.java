// Stand-in for the collage library.
package com.xiaopo.flying.puzzle.j;

import com.xiaopo.flying.puzzle.i.b.e_2;

// Base of the slant layouts, laid out as the straight ones.
public abstract class d_2 extends e_2 {

    protected d_2(int pieceCount, int theme) {
        super(pieceCount, theme);
    }
}
