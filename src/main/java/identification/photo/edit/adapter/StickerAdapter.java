package identification.photo.edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import identification.photo.edit.R;

/**
 * 换装贴纸列表，每项是一张图片资源
 */
public class StickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public StickerAdapter(List<Integer> data) {
        super(R.layout.item_sticker, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_sticker, item);
    }
}
