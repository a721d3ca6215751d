package identification.photo.edit.util;

import android.graphics.Bitmap;

/**
 * Holds the picture handed from the image tools tab to MattingActivity, which also keeps its
 * white-backed result here while saving.
 */
public final class IdPhotoRepository {
    public static Bitmap cachedBitmap;

    private IdPhotoRepository() {
    }
}
