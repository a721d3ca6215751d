/*
 * Builds a quotes tab whose top bar has a "选择" text button. A tap on that button launches the
 * picture picker with request code 1, and the callback registered in initViews only checks whether
 * something was picked. Nothing happens when an ad finishes.
 */
package identification.photo.edit.fragment;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickMediaRequest;

import identification.photo.edit.R;
import identification.photo.edit.ad.AdFragment;

public class Tab4Fragment extends AdFragment {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    private ActivityResultLauncher<PickMediaRequest> pickerLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("语录");
        // The listener reads pickerLauncher when tapped, and initViews assigns it just below,
        // before any tap can happen.
        topbar.addRightTextButton("选择", R.id.topbar_right_btn).setOnClickListener(view -> {
            PickMediaRequest request = new PickMediaRequest();
            request.picture();
            request.requestCode(1);
            pickerLauncher.launch(request);
        });
        pickerLauncher = registerForActivityResult(new PickMediaContract(), resultModel -> {
            resultModel.isPicked();
        });
    }

    @Override
    protected void onAdFinished() {
    }
}
