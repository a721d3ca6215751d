// Stand-in for OpenCV's Android helpers (not in the served org.openpnp:opencv).
package org.opencv.android;

import android.content.Context;
import android.util.Log;

// Loads the native library bundled in the org.openpnp:opencv jar.
public class OpenCVLoader {
    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                Log.e("OpenCVLoader", "cannot load the OpenCV native library", e);
            }
        }
        return loaded;
    }

    public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
        boolean success = initDebug();
        callback.onManagerConnected(success ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return success;
    }
}
