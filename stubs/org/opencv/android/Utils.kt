// Stand-in for OpenCV's Android helpers (not in org.openpnp:opencv).
package org.opencv.android

import android.graphics.Bitmap
import org.opencv.core.*
import org.opencv.imgproc.Imgproc
import java.nio.ByteBuffer

// Pixel copies between ARGB_8888 bitmaps and RGBA Mats.
object Utils {
    fun bitmapToMat(bitmap: Bitmap, mat: Mat) {
        val data = ByteArray(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(ByteBuffer.wrap(data))
        mat.create(bitmap.height, bitmap.width, CvType.CV_8UC4)
        mat.put(0, 0, data)
    }

    // The RGB Mat is turned into RGBA first.
    fun matToBitmap(mat: Mat, bitmap: Bitmap) {
        val rgba = Mat()
        // Only 3-channel Mats work here, while OpenCV also takes 1- and 4-channel ones.
        Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA)
        val data = ByteArray(rgba.total().toInt() * 4)
        rgba.get(0, 0, data)
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data))
    }
}
