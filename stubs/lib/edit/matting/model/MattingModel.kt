// Stand-in for the hand-matting library.
package lib.edit.matting.model

// A tool bar entry: -2 eraser, -1 brush, 0/1/2 small/medium/large brush size.
class MattingModel private constructor(val type: Int, val name: String) {
    companion object {
        fun getModels() = listOf(MattingModel(-2, "橡皮擦"), MattingModel(-1, "画笔"),
                MattingModel(0, "小"), MattingModel(1, "中"), MattingModel(2, "大"))
    }
}
