package identification.photo.edit.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yalantis.ucrop.UCrop;

/**
 * Base of every screen: sets the layout, binds views, then runs initView and initData in that
 * order. Holds the loading dialog and the short tips shared by all screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected Activity activity;
    protected BaseActivity mActivity;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * Screens that draw under the status bar keep true; a camera preview returns false.
     */
    protected boolean isImmersiveEnabled() {
        return true;
    }

    /**
     * Called by a screen once its photo file is ready.
     */
    protected void onPhotoReady() {
    }

    /**
     * Receives the cropped picture from UCrop.
     */
    protected void onUriReceived(Uri uri) {
    }

    /**
     * The one back-key hook; by default it leaves the screen.
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        mActivity = this;
        if (isImmersiveEnabled()) {
            QMUIStatusBarHelper.translucent(this);
        }
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            onUriReceived(UCrop.getOutput(data));
        }
    }

    protected void showLoadingDialog(String msg) {
        showLoading(msg, true);
    }

    protected void showUncancelableLoadingDialog(String msg) {
        showLoading(msg, false);
    }

    private void showLoading(String msg, boolean cancelable) {
        dismissLoadingDialog();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(cancelable);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void showInfoTip(View anchor, String msg) {
        showTip(this, anchor, QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
    }

    protected void showWarningTip(View anchor, String msg) {
        showTip(this, anchor, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
    }

    protected void showSuccessTip(View anchor, String msg) {
        showTip(this, anchor, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, msg);
    }

    // 提示显示 1.5 秒后由 anchor 关闭
    static void showTip(Context context, View anchor, int iconType, String msg) {
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        anchor.postDelayed(tipDialog::dismiss, 1500);
    }
}
