package identification.photo.edit.fragment;

import android.database.Cursor;
import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import identification.photo.edit.R;
import identification.photo.edit.activty.PhotographActivity;
import identification.photo.edit.ad.AdFragment;
import identification.photo.edit.adapter.IdPhotoAdapter;
import identification.photo.edit.entity.IdPhotoModel;
import identification.photo.edit.util.PresetDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件照尺寸列表
 */
public class HomeFrament extends AdFragment {
    private IdPhotoModel selectedModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topbar = requireView().findViewById(R.id.topbar);
        topbar.setTitle("证件照").setTextColor(Color.parseColor("#FE8431"));
        RecyclerView list = requireView().findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        IdPhotoAdapter adapter = new IdPhotoAdapter(loadSizes());
        list.setAdapter(adapter);
        // 广告之后打开相机
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            selectedModel = adapter.getItem(position);
            showAd();
        });
    }

    @Override
    protected void onAdFinished() {
        PhotographActivity.Companion.start(requireActivity(), selectedModel);
    }

    private List<IdPhotoModel> loadSizes() {
        List<IdPhotoModel> sizes = new ArrayList<>();
        try (Cursor cursor = PresetDatabaseHelper.getDatabase().rawQuery("SELECT name, electronic_width, electronic_height,"
                + " printing_width, printing_height FROM id_photo_size ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                sizes.add(new IdPhotoModel(cursor.getString(0), cursor.getInt(1), cursor.getInt(2),
                        cursor.getInt(3), cursor.getInt(4)));
            }
        }
        return sizes;
    }
}
