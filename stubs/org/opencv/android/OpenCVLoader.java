// Stand-in for OpenCV's Android helpers (org.opencv.android is not in the served org.openpnp:opencv): small working replacement, only the members this app calls.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

/**
 * Loads the native library bundled in the org.openpnp:opencv jar.
 */
public class OpenCVLoader {
    private static boolean loaded;

    /**
     * Loads the library once; true when it is loaded.
     */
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

    /**
     * Same load as initDebug (there is no separate manager); the outcome goes to the callback.
     */
    public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
        boolean success = initDebug();
        callback.onManagerConnected(success ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return success;
    }
}
