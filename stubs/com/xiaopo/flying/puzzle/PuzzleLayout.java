// Stand-in for the collage library.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import java.util.List;

// A collage layout: how many pictures it holds (j) and where each one goes.
public interface PuzzleLayout {
    int j();

    List<RectF> areas(float width, float height);
}
