package identification.photo.edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import identification.photo.edit.R;

import java.util.ArrayList;

/**
 * Background colours of the collage; the selected one is marked by the bar under its swatch.
 */
public class PictureColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    // -1 until a colour is tapped
    private int selectedPosition = -1;

    public PictureColorAdapter(ArrayList<Integer> colors) {
        super(R.layout.item_picture_color, colors);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer color) {
        holder.setBackgroundColor(R.id.view_picture_color, color);
        holder.setVisible(R.id.view_picture_color_selected, holder.getLayoutPosition() == selectedPosition);
    }

    /**
     * Returns false when the position is already selected, so the caller can skip the update.
     */
    public boolean selectPosition(int position) {
        if (position == selectedPosition) {
            return false;
        }
        int oldPosition = selectedPosition;
        selectedPosition = position;
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition);
        }
        notifyItemChanged(position);
        return true;
    }
}
