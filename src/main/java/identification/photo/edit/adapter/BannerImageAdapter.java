/*
 * Banner page adapter that sets each page's image from DataModel.img. The superclass is named in
 * full because it shares this class's simple name.
 */
package identification.photo.edit.adapter;

import com.youth.banner.holder.BannerImageHolder;

import identification.photo.edit.entity.DataModel;

import java.util.List;

public class BannerImageAdapter extends com.youth.banner.adapter.BannerImageAdapter<DataModel> {

    public BannerImageAdapter(List<DataModel> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerImageHolder holder, DataModel data, int position, int size) {
        holder.imageView.setImageResource(data.img);
    }
}
