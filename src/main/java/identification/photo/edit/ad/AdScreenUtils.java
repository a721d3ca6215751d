/*
 * Reads the screen size in pixels from the display metrics and converts pixels to dp by dividing
 * by the display density.
 */
package identification.photo.edit.ad;

import android.content.Context;

/**
 * 开屏广告位尺寸：图片 px，模板 dp
 */
public class AdScreenUtils {

    public static int getImageWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Despite its name, getExpressHeight is a plain px-to-dp division, so this returns the screen
     * width in dp: 1080 px at density 3.0 gives 360.0.
     */
    public static float getExpressWidth(Context context) {
        return getExpressHeight(context, getImageWidth(context));
    }

    public static float getExpressHeight(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
