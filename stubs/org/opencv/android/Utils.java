// Stand-in for OpenCV's Android helpers (not in the served org.openpnp:opencv).
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import java.nio.ByteBuffer;

// Pixel copies between ARGB_8888 bitmaps and RGBA Mats.
public class Utils {

    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        byte[] data = new byte[bitmap.getByteCount()];
        bitmap.copyPixelsToBuffer(ByteBuffer.wrap(data));
        mat.create(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    // A grey or RGB Mat is turned into RGBA first.
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        Mat rgba = mat;
        if (mat.channels() != 4) {
            rgba = new Mat();
            Imgproc.cvtColor(mat, rgba, mat.channels() == 1 ? Imgproc.COLOR_GRAY2RGBA : Imgproc.COLOR_RGB2RGBA);
        }
        byte[] data = new byte[(int) rgba.total() * 4];
        rgba.get(0, 0, data);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
    }
}
