// Stand-in for the media picker library.
package com.quexin.pickmedialib;

import android.content.Context;
import android.graphics.*;

import java.io.*;

public class ImageUtils {

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        return saveBitmapPNG(context, bitmap, dir);
    }

    public static String saveBitmapPNG(Context context, Bitmap bitmap, String dir) {
        return save(bitmap, new File(dir, createFileName()), Bitmap.CompressFormat.PNG);
    }

    public static String saveBitmapJPG(Context context, Bitmap bitmap, String dir) {
        return save(bitmap, new File(dir, createFileName().replace(".png", ".jpg")), Bitmap.CompressFormat.JPEG);
    }

    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        int width = Math.round(bitmap.getWidth() * height / (float) bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        int height = Math.round(bitmap.getHeight() * width / (float) bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // Halved until the longer side is at most 1920.
    public static Bitmap createMaxSizeBitmap(String path) {
        return decode(path, 1920, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    // Halved while both sides stay at least the requested ones.
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        return decode(path, Integer.MAX_VALUE, reqWidth, reqHeight);
    }

    private static Bitmap decode(String path, int maxSide, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        for (int w = options.outWidth, h = options.outHeight; Math.max(w, h) > maxSide || w / 2 >= reqWidth && h / 2 >= reqHeight; w /= 2, h /= 2) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    public static String createFileName() {
        return "IMG_" + System.currentTimeMillis() + ".png";
    }

    // The overlay stretched over the base.
    public static Bitmap mergeBitmap(Bitmap base, Bitmap overlay) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        canvas.drawBitmap(overlay, null, new Rect(0, 0, base.getWidth(), base.getHeight()), null);
        return result;
    }

    public static Bitmap fillBackground(int color, Bitmap bitmap) {
        Bitmap background = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        background.eraseColor(color);
        return mergeBitmap(background, bitmap);
    }

    private static String save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            throw new RuntimeException("cannot save " + file, e);
        }
        return file.getAbsolutePath();
    }
}
