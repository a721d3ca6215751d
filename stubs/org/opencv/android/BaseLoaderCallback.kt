// Stand-in for OpenCV's Android helpers (not in org.openpnp:opencv).
package org.opencv.android

import android.app.Activity
import android.content.Context

// Status 0 is success; a failed load closes the activity.
open class BaseLoaderCallback(private val context: Context) {
    open fun onManagerConnected(status: Int) {
        // A failing status finishes at once, without the error dialog that OpenCV shows first.
        if (status != 0) {
            (context as? Activity)?.finish()
        }
    }
}
