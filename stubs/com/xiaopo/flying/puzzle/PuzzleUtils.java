// Stand-in for the collage library (not served by Maven Central): small working replacement, only the members this app calls.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import com.xiaopo.flying.puzzle.i.a.a;
import com.xiaopo.flying.puzzle.i.b.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the layouts: type 0 gives a slant layout, any other type a straight one.
 */
public class PuzzleUtils {

    public static PuzzleLayout getPuzzleLayout(int type, int pieceSize, int themeId) {
        if (type == 0) {
            return new a(pieceSize, themeId);
        }
        return new e_2(pieceSize, themeId);
    }

    /**
     * Splits a width x height box into count areas. Theme 1: one big piece on the top half and
     * the others in rows below; any other theme: rows of (nearly) equal pieces.
     */
    public static List<RectF> splitAreas(int count, int theme, float width, float height) {
        List<RectF> areas = new ArrayList<>();
        if (theme == 1 && count > 1) {
            areas.add(new RectF(0, 0, width, height / 2));
            addRows(areas, count - 1, 0, height / 2, width, height / 2);
        } else {
            addRows(areas, count, 0, 0, width, height);
        }
        return areas;
    }

    // count pieces in about sqrt(count) rows; the lower rows take one more piece when it does not divide
    private static void addRows(List<RectF> areas, int count, float left, float top, float width, float height) {
        int rows = Math.max(1, Math.round((float) Math.sqrt(count)));
        float rowHeight = height / rows;
        for (int r = 0; r < rows; r++) {
            int cols = count / rows + (r >= rows - count % rows ? 1 : 0);
            float colWidth = width / cols;
            for (int c = 0; c < cols; c++) {
                float x = left + c * colWidth;
                float y = top + r * rowHeight;
                areas.add(new RectF(x, y, x + colWidth, y + rowHeight));
            }
        }
    }
}
