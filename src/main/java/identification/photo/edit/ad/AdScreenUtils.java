package identification.photo.edit.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size for the splash ad slot: the image size in px and the express view size in dp.
 */
public class AdScreenUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getImageWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getExpressWidth(Context context) {
        return getImageWidth(context) / metrics(context).density;
    }

    public static float getExpressHeight(Context context, int heightPx) {
        return heightPx / metrics(context).density;
    }
}
