package identification.photo.edit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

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
        dialog.setCancelable(false);
        TextView content = dialog.findViewById(R.id.tv_content);
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name)
                + "！我们非常重视您的个人信息和隐私保护，请您在使用前仔细阅读");
        appendLink(activity, text, "《隐私政策》", 0);
        text.append("和");
        appendLink(activity, text, "《用户协议》", 1);
        text.append("，点击“同意”即表示您已阅读并同意上述条款。");
        content.setText(text);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            prefs.edit().putBoolean("agreed", true).apply();
            dialog.dismiss();
            callback.onConfirm();
        });
        dialog.findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onCancel();
        });
        dialog.show();
        return true;
    }

    private static void appendLink(Context context, SpannableStringBuilder text, String label, int type) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(context, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
