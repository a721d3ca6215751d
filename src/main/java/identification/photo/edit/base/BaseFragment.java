package identification.photo.edit.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of the tab pages: inflates the layout, binds views, then runs initViews and setupViews.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void setupViews() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews();
        setupViews();
    }

    /**
     * Shows msg in a tip dialog that the anchor closes after 1.5 s.
     */
    protected void showTipDialog(View anchor, String msg) {
        BaseActivity.showTip(getContext(), anchor, QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
    }
}
