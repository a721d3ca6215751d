/*
 * Each item is a drawable resource id, shown in the row's iv_sticker image view.
 */
package identification.photo.edit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import identification.photo.edit.R

class StickerAdapter(data: MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_sticker, data) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_sticker, item)
    }
}
