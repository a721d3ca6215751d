/*
 * Base for fragments. It inflates getLayoutId; once the view exists, it stores the host activity,
 * binds views with ButterKnife and calls initViews, then setupViews.
 */
package identification.photo.edit.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Tab pages: layout, bound views, then initViews and setupViews.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void setupViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = requireActivity();
        ButterKnife.bind(this, view);
        initViews();
        setupViews();
    }

    protected void showTipDialog(View anchor, String msg) {
        // Reuses the activity helper, so the tip also dismisses itself 1500 ms later via the
        // anchor.
        BaseActivity.showTip(getContext(), anchor, QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
    }
}
