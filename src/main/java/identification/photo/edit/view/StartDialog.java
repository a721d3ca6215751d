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

import androidx.annotation.NonNull;

import identification.photo.edit.R;
import identification.photo.edit.activty.PrivacyActivity;

/**
 * 首次启动时的隐私政策与用户协议确认框；同意后记住，不再弹出。
 */
public class StartDialog {

    private static final String PREFS = "StartDialog";
    private static final String KEY_AGREED = "agreed";

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Shows the consent dialog unless the user has already agreed; returns whether it was shown.
     */
    public static boolean showIfNeeded(final Activity activity, final Callback callback) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        final Dialog dialog = new Dialog(activity);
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
            prefs.edit().putBoolean(KEY_AGREED, true).apply();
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

    private static void appendLink(final Context context, SpannableStringBuilder text, String label, final int type) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(context, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
