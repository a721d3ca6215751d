// Stand-in for OpenCV's Android helpers (org.opencv.android is not in the served org.openpnp:opencv): small working replacement, only the members this app calls.
package org.opencv.android;

/**
 * Told whether the OpenCV native library could be loaded.
 */
public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
