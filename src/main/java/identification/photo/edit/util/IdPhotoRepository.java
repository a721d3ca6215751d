package identification.photo.edit.util;

import android.graphics.Bitmap;

/**
 * The picture handed from the image tools tab to MattingActivity.
 */
public final class IdPhotoRepository {
    /**
     * Static, so the bitmap stays referenced until the field is reassigned.
     */
    public static Bitmap cachedBitmap;
}
