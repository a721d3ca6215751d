// Stand-in for the collage library.
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.i.b.e_2;

public class g_2 {

    // The starting layout: 9 pieces, straight, theme 0.
    public static PuzzleLayout b() {
        return new e_2(9, 0);
    }
}
