/*
 * Shows an exam-guide tab with a banner built from the first five DataModel entries and a list of
 * the rest. Tapping a list item stores it and shows an ad. When the ad finishes, the stored
 * article opens and the stored item is cleared.
 */
package identification.photo.edit.fragment;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.youth.banner.Banner;

import identification.photo.edit.R;
import identification.photo.edit.activty.ArticleDetailActivity;
import identification.photo.edit.ad.AdFragment;
import identification.photo.edit.adapter.ArticleAdapter;
import identification.photo.edit.adapter.BannerImageAdapter;
import identification.photo.edit.entity.DataModel;

/**
 * 报考须知 列表
 */
public class Tab3Frament extends AdFragment {
    private int selectedPosition;
    /**
     * Item tapped before the ad. It is non-null only between a tap and the next onAdFinished.
     */
    private DataModel selectedData;
    private ArticleAdapter adapter;

    @BindView(R.id.banner1)
    Banner mBanner1;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("报考须知").setTextColor(Color.parseColor("#FE8431"));
        // subList(0, 5) needs at least five entries in DataModel.getDatas(), or it throws.
        mBanner1.setAdapter(new BannerImageAdapter(DataModel.getDatas().subList(0, 5)));
        mBanner1.setBannerGalleryEffect(50, 10);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list starts at index 5, so the banner and the list never show the same entry.
        adapter = new ArticleAdapter(DataModel.getDatas().subList(5, DataModel.getDatas().size()));
        list.setAdapter(adapter);
        // A tap only stores the article and shows the ad; the article opens in onAdFinished.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            selectedData = adapter.getItem(position);
            showAd();
        });
    }

    @Override
    protected void onAdFinished() {
        // Posting through the list defers the article start to the main thread after the ad
        // callback returns.
        list.post(() -> {
            // Opens the stored article, then clears it so the next onAdFinished call does not open
            // it again.
            if (selectedData != null) ArticleDetailActivity.start(getContext(), selectedData);
            selectedPosition = -1;
            selectedData = null;
        });
    }
}
