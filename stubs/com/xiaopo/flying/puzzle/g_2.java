// Stand-in for the collage library (not served by Maven Central): small working replacement, only the members this app calls.
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.i.b.e_2;

/**
 * The layout the collage tool starts with.
 */
public class g_2 {

    /** The 9-piece layout: a 3 x 3 straight grid (theme 0). */
    public static PuzzleLayout b() {
        return new e_2(9, 0);
    }
}
