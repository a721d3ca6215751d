// Stand-in for the collage library (not on Maven Central).
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.i.a.a;
import com.xiaopo.flying.puzzle.i.b.e_2;

public class PuzzleUtils {

    // Type 0 gives a slant layout, any other type a straight one.
    public static PuzzleLayout getPuzzleLayout(int type, int pieceSize, int themeId) {
        return type == 0 ? new a(pieceSize, themeId) : new e_2(pieceSize, themeId);
    }
}
