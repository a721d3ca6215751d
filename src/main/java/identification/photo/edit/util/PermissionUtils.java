package identification.photo.edit.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 权限申请：已全部授权时直接回调 onGranted，否则向系统申请。
 */
public class PermissionUtils {

    private static final AtomicInteger nextKey = new AtomicInteger();

    public interface PermissionCallback {
        default void onGranted() {
        }

        default void onRefused() {
        }
    }

    public static void requestPermissions(Activity activity, final PermissionCallback callback, String... permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            callback.onGranted();
            return;
        }
        if (!(activity instanceof ComponentActivity)) {
            // A plain Activity cannot hand the system's answer back here, so the missing permissions stay refused.
            callback.onRefused();
            return;
        }
        // One-off launcher under a unique key; it is unregistered as soon as the answer arrives.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "PermissionUtils#" + nextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher[0].unregister();
                        if (!result.isEmpty() && !result.containsValue(false)) {
                            callback.onGranted();
                        } else {
                            callback.onRefused();
                        }
                    }
                });
        launcher[0].launch(permissions);
    }
}
