/*
 * Binds preset ID photo sizes into item_id_photo rows. Each row shows the name, plus one text
 * joining the pixel and millimetre sizes.
 */
package identification.photo.edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import identification.photo.edit.R;
import identification.photo.edit.entity.IdPhotoModel;

import java.util.List;

public class IdPhotoAdapter extends BaseQuickAdapter<IdPhotoModel, BaseViewHolder> {

    public IdPhotoAdapter(List<IdPhotoModel> data) {
        super(R.layout.item_id_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, IdPhotoModel item) {
        holder.setText(R.id.tv_id_photo_name, item.name);
        // Example: widths and heights of 295, 413, 25 and 35 produce "295×413px 25×35mm", with one
        // space between the pixel half and the millimetre half.
        holder.setText(R.id.tv_id_photo_size, item.electronicWidth + "×" + item.electronicHeight + "px "
                + item.printingWidth + "×" + item.printingHeight + "mm");
    }
}
