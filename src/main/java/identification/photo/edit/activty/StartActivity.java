/*
 * Launch screen that either shows the start dialog or goes straight to LauncherActivity. When the
 * dialog is shown, confirming opens LauncherActivity and cancelling just closes this screen.
 * Either way, this activity finishes.
 */
package identification.photo.edit.activty;

import android.content.Intent;

import identification.photo.edit.R;
import identification.photo.edit.base.BaseActivity;
import identification.photo.edit.view.StartDialog;

public class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initData() {
        // 未弹出对话框时直接进入主界面
        if (!StartDialog.showIfNeeded(this, new StartDialog.Callback() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(activity, LauncherActivity.class));
                // Finishing here keeps this launch screen out of the back stack.
                finish();

            }

            @Override
            public void onCancel() {
                finish();
            }
        })) {
            startActivity(new Intent(StartActivity.this, LauncherActivity.class));
            finish();
        }
    }
}
