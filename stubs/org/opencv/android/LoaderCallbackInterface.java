// Stand-in for OpenCV's Android helpers (not in the served org.openpnp:opencv).
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
