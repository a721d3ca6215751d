/*
 * Base for activities that fixes the startup order. onCreate stores this in three fields, makes
 * the status bar translucent when enabled, inflates getLayoutId, binds views with ButterKnife,
 * then calls initView and initData. Back presses go through doOnBackPressed. A successful UCrop
 * result is handed to onUriReceived. The class also keeps at most one loading dialog plus
 * short-lived tip dialogs.
 */
package identification.photo.edit.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yalantis.ucrop.UCrop;

/**
 * Every screen: layout, bound views, then initView and initData.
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

    protected boolean isImmersiveEnabled() {
        return true;
    }

    protected void onPhotoReady() {
    }

    protected void onUriReceived(Uri uri) {
    }

    /**
     * Subclasses override this instead of onBackPressed; calling the super version keeps the
     * platform's back handling.
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        mActivity = this;
        if (isImmersiveEnabled()) {
            QMUIStatusBarHelper.translucent(this);
        }
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the annotated views are looked up in the
        // layout just inflated. initView runs after it, so bound fields are ready.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled crop, is ignored here.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            onUriReceived(UCrop.getOutput(data));
        }
    }

    protected void showLoadingDialog(String msg) {
        showUncancelableLoadingDialog(msg);
        // Builds the same dialog as the uncancelable variant, then makes it cancelable so back can
        // close it.
        loadingDialog.setCancelable(true);
    }

    protected void showUncancelableLoadingDialog(String msg) {
        // Dismissing first keeps a single loading dialog referenced; otherwise the previous one
        // would stay on screen with no reference left to close it.
        dismissLoadingDialog();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(false);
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

    static void showTip(Context context, View anchor, int iconType, String msg) {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // The tip closes itself 1500 ms later through the anchor view's message queue, so anchor
        // must be non-null.
        anchor.postDelayed(tipDialog::dismiss, 1500);
    }
}
