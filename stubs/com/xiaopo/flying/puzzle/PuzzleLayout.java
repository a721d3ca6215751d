// Stand-in for the collage library.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import java.util.List;

// A collage layout: how many pictures it holds and where each one goes.
public interface PuzzleLayout {
    int getAreaCount();

    List<RectF> areas(float width, float height);
}
