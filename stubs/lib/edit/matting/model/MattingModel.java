// Stand-in for the hand-matting library (not served by Maven Central): small working replacement, only the members this app calls.
package lib.edit.matting.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the matting tool bar: -2 eraser, -1 brush, 0/1/2 small/medium/large brush size.
 */
public class MattingModel {
    public int type;
    public String name;

    public MattingModel(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public static List<MattingModel> getModels() {
        List<MattingModel> models = new ArrayList<>();
        models.add(new MattingModel(-2, "橡皮擦"));
        models.add(new MattingModel(-1, "画笔"));
        models.add(new MattingModel(0, "小"));
        models.add(new MattingModel(1, "中"));
        models.add(new MattingModel(2, "大"));
        return models;
    }
}
