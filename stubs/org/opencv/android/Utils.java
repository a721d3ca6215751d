// Stand-in for OpenCV's Android helpers (org.opencv.android is not in the served org.openpnp:opencv): small working replacement, only the members this app calls.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Pixel copies between bitmaps and Mats.
 */
public class Utils {

    /**
     * Fills the Mat as CV_8UC4 with the bitmap's pixels in RGBA order.
     */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            data[i * 4] = (byte) (color >> 16);
            data[i * 4 + 1] = (byte) (color >> 8);
            data[i * 4 + 2] = (byte) color;
            data[i * 4 + 3] = (byte) (color >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /**
     * Writes a Mat of the bitmap's size into it: CV_8UC1 as grey, CV_8UC3 as RGB (opaque),
     * CV_8UC4 as RGBA.
     */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int channels = mat.channels();
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int offset = i * channels;
            int r = data[offset] & 0xff;
            int g = channels == 1 ? r : data[offset + 1] & 0xff;
            int b = channels == 1 ? r : data[offset + 2] & 0xff;
            int a = channels == 4 ? data[offset + 3] & 0xff : 0xff;
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
