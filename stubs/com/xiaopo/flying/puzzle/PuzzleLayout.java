// Stand-in for the collage library (not served by Maven Central): small working replacement, only the members this app calls.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import java.util.List;

/**
 * A collage layout: how many pictures it holds and where each one goes.
 */
public interface PuzzleLayout {
    /** The number of areas (pieces) in this layout. */
    int j();

    /** The areas, in piece order, laid out in a box of the given size. */
    List<RectF> areas(float width, float height);
}
