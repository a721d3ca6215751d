/*
 * Forwards the path and bounds unchanged to the media library's ImageUtils.decodeBitmap.
 */
package identification.photo.edit.util;

import android.graphics.Bitmap;

import com.quexin.pickmedialib.ImageUtils;

public final class ImageDecoder {

    // 按 2 的幂采样，两边不小于所给大小；不能解码时为 null
    public static Bitmap decodeScaled(String path, int maxWidth, int maxHeight) {
        return ImageUtils.decodeBitmap(path, maxWidth, maxHeight);
    }
}
