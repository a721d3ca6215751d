/*
 * Settings tab. Each row opens another screen, and a switch mirrors the ad notice flag kept in
 * AdPrefs.
 */
package identification.photo.edit.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import identification.photo.edit.R;
import identification.photo.edit.activty.AboutActivity;
import identification.photo.edit.activty.FeedbackActivity;
import identification.photo.edit.activty.PrivacyActivity;
import identification.photo.edit.ad.AdPrefs;
import identification.photo.edit.base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initViews() {
        View root = requireView();
        ((QMUITopBarLayout) root.findViewById(R.id.topbar)).setTitle("设置");
        root.findViewById(R.id.about).setOnClickListener(v -> startActivity(new Intent(mActivity, AboutActivity.class)));
        root.findViewById(R.id.feedback).setOnClickListener(v -> startActivity(new Intent(mActivity, FeedbackActivity.class)));
        // Argument 0 opens the privacy page and 1 the agreement page, the same mapping StartDialog
        // uses for its two links.
        root.findViewById(R.id.privacy).setOnClickListener(v -> PrivacyActivity.start(mActivity, 0));
        root.findViewById(R.id.agreement).setOnClickListener(v -> PrivacyActivity.start(mActivity, 1));
        Switch adNotice = root.findViewById(R.id.adNotice);
        // The saved state is applied before the listener is attached, so loading it does not write
        // it back. After that, each toggle saves the new value at once.
        adNotice.setChecked(AdPrefs.isAdNoticeOpen());
        adNotice.setOnCheckedChangeListener((button, isChecked) -> AdPrefs.setAdNoticeOpen(isChecked));
    }
}
