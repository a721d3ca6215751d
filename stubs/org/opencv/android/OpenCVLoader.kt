// Stand-in for OpenCV's Android helpers (not in org.openpnp:opencv).
package org.opencv.android

import android.content.Context

// Loads the native library of the org.openpnp:opencv jar.
object OpenCVLoader {
    fun initDebug() = try {
        nu.pattern.OpenCV.loadLocally()
        true
    } catch (e: Throwable) {
        false
    }

    /**
     * The version is ignored and the callback runs before this returns, while OpenCV calls back
     * after binding its manager service.
     */
    fun initAsync(version: String, context: Context, callback: BaseLoaderCallback) =
            initDebug().also { callback.onManagerConnected(if (it) 0 else 0xff) }
}
