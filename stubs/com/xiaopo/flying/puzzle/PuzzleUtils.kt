// Stand-in for the collage library.
package com.xiaopo.flying.puzzle

import com.xiaopo.flying.puzzle.i.a.a
import com.xiaopo.flying.puzzle.i.b.e_2

object PuzzleUtils {
    // Type 0 gives a slant layout, any other type a straight one.
    fun getPuzzleLayout(type: Int, pieceSize: Int, themeId: Int): PuzzleLayout =
            if (type == 0) a(pieceSize, themeId) else e_2(pieceSize, themeId)
}
