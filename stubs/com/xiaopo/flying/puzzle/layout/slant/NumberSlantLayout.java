// Stand-in for the collage library.
package com.xiaopo.flying.puzzle.i.a;

import com.xiaopo.flying.puzzle.j.d_2;

// A slant layout.
public class a extends d_2 {

    public a(int pieceCount, int theme) {
        super(pieceCount, theme);
    }

    // The theme of this layout.
    public int u() {
        return w();
    }
}
