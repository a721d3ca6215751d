/*
 * Home tab listing the preset ID photo sizes from the bundled database. Tapping a size stores it
 * and shows an ad; when the ad finishes, PhotographActivity opens with that size.
 */
package identification.photo.edit.fragment;

import android.database.Cursor;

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

public class HomeFrament extends AdFragment {
    private IdPhotoModel selectedModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) requireView().findViewById(R.id.topbar)).setTitle("证件照");
        List<IdPhotoModel> sizes = new ArrayList<>();
        // PresetDatabaseHelper.openDatabase must have run first, since getDatabase is null before
        // then. Try-with-resources closes the cursor.
        try (Cursor cursor = PresetDatabaseHelper.getDatabase().rawQuery("SELECT * FROM id_photo_size ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                // Relies on the table's column order: column 0 is skipped, and columns 1 to 5 feed
                // name, pixel width, pixel height, mm width and mm height.
                sizes.add(new IdPhotoModel(cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getInt(4), cursor.getInt(5)));
            }
        }
        IdPhotoAdapter adapter = new IdPhotoAdapter(sizes);
        ((RecyclerView) requireView().findViewById(R.id.list)).setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Stored first because onAdFinished fires later and reads this field rather than the
            // click position.
            selectedModel = adapter.getItem(position);
            showAd();
        });
    }

    @Override
    protected void onAdFinished() {
        PhotographActivity.Companion.start(requireActivity(), selectedModel);
    }
}
