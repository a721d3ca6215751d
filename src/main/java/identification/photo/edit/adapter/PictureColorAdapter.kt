/*
 * Each item is a color int painted as the background of view_picture_color. Selection is tracked
 * separately, by position only.
 */
package identification.photo.edit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import identification.photo.edit.R

/**
 * 拼图背景色
 */
class PictureColorAdapter(colors: MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_picture_color, colors) {

    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setBackgroundColor(R.id.view_picture_color, item)
    }

    // 已选中时返回 false
    fun selectPosition(position: Int): Boolean {
        // Starting from -1, selectPosition(2) returns true, a second selectPosition(2) returns
        // false, and selectPosition(0) then returns true.
        val changed = position != selectedPosition
        selectedPosition = position
        return changed
    }
}
