/*
 * Shows a blocking consent dialog until the user agrees once. The agreement is stored in the
 * "StartDialog" preferences under "agreed".
 */
package identification.photo.edit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import identification.photo.edit.R;
import identification.photo.edit.activty.PrivacyActivity;

/**
 * 首次启动的隐私政策与用户协议确认框
 */
public class StartDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    // 未同意过才弹出，返回是否弹出
    public static boolean showIfNeeded(Activity activity, Callback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("StartDialog", Context.MODE_PRIVATE);
        if (prefs.getBoolean("agreed", false)) {
            return false;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_start);
        // Not cancelable, so back and outside taps do nothing and one of the two buttons must be
        // pressed.
        dialog.setCancelable(false);
        // The links open PrivacyActivity on top and leave the dialog showing.
        dialog.findViewById(R.id.tv_privacy).setOnClickListener(v -> PrivacyActivity.start(activity, 0));
        dialog.findViewById(R.id.tv_agreement).setOnClickListener(v -> PrivacyActivity.start(activity, 1));
        dialog.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            prefs.edit().putBoolean("agreed", true).apply();
            dialog.dismiss();
            callback.onConfirm();
        });
        dialog.findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            // Nothing is saved on disagree, so the dialog shows again on the next call.
            callback.onCancel();
        });
        dialog.show();
        return true;
    }
}
