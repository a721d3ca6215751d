// Stand-in for the hand-matting library (not on Maven Central).
package lib.edit.matting.model;

import java.util.Arrays;
import java.util.List;

// One entry of the matting tool bar: -2 eraser, -1 brush, 0/1/2 small/medium/large brush size.
public class MattingModel {
    public final int type;
    public final String name;

    private MattingModel(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public static List<MattingModel> getModels() {
        return Arrays.asList(new MattingModel(-2, "橡皮擦"), new MattingModel(-1, "画笔"),
                new MattingModel(0, "小"), new MattingModel(1, "中"), new MattingModel(2, "大"));
    }
}
