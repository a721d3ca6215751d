// Stand-in for OpenCV's Android helpers (org.opencv.android is not in the served org.openpnp:opencv): small working replacement, only the members this app calls.
package org.opencv.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Default handling of the load status: a failure is logged and closes the activity.
 */
public class BaseLoaderCallback implements LoaderCallbackInterface {
    protected Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            Log.e("OpenCVLoader", "OpenCV loading failed, status " + status);
            if (mAppContext instanceof Activity) {
                ((Activity) mAppContext).finish();
            }
        }
    }
}
