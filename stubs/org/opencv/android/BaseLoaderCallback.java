// Stand-in for OpenCV's Android helpers (not in the served org.openpnp:opencv).
package org.opencv.android;

import android.app.Activity;
import android.content.Context;

// A failed load closes the activity.
public class BaseLoaderCallback implements LoaderCallbackInterface {
    protected Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS && mAppContext instanceof Activity) {
            ((Activity) mAppContext).finish();
        }
    }
}
