/*
 * List adapter that fills each item_article row with a DataModel's title text and its img drawable
 * resource. The list passed to the constructor is the adapter's data.
 */
package identification.photo.edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import identification.photo.edit.R;
import identification.photo.edit.entity.DataModel;

import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public ArticleAdapter(List<DataModel> data) {
        super(R.layout.item_article, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataModel item) {
        holder.setText(R.id.title, item.title);
        holder.setImageResource(R.id.img, item.img);
    }
}
