// Stand-in for the collage library.
package com.xiaopo.flying.puzzle

import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout

object PuzzleUtils {
    // Type 0 gives a slant layout, any other type a straight one.
    fun getPuzzleLayout(type: Int, pieceSize: Int, themeId: Int): PuzzleLayout =
            if (type == 0) NumberSlantLayout(pieceSize, themeId) else NumberStraightLayout(pieceSize, themeId)
}
