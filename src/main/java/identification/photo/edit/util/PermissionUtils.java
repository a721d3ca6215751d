/*
 * Requests runtime permissions and calls onGranted only when every requested one is granted.
 */
package identification.photo.edit.util;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * 权限申请：已授权时不弹窗，在下一次主线程循环回调
 */
public class PermissionUtils {

    /**
     * Suffix for registry keys, so each request registers under its own name: "PermissionUtils#0",
     * then "PermissionUtils#1".
     */
    private static int nextKey;

    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        ((ComponentActivity) activity).getActivityResultRegistry().register("PermissionUtils#" + nextKey++,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        callback.onGranted();
                    }
                }).launch(permissions);
    }
}
