/*
 * Runs on the UI thread to show one picture in the vertical preview column. It scales the bitmap
 * in the shared holder so its width equals the given size, keeping the aspect ratio, and writes
 * the scaled copy back into the holder. It then appends an ImageView showing that copy to the
 * activity's vertical layout.
 */
package identification.photo.edit.activty;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.LinearLayout;

import identification.photo.edit.ViewIds;

import kotlin.jvm.internal.Ref;

final class AddVerticalThumbnail implements Runnable {
    final float size;
    final Ref.ObjectRef<Bitmap> holder;
    final LoadVerticalThumbnails loader;

    AddVerticalThumbnail(Ref.ObjectRef<Bitmap> holder, LoadVerticalThumbnails loader, float size) {
        this.holder = holder;
        this.loader = loader;
        this.size = size;
    }

    @Override
    public final void run() {
        final ImageView imageView = new ImageView(loader.activity);
        // The width is fixed and the height follows the scaled bitmap.
        imageView.setLayoutParams(new LinearLayout.LayoutParams((int) size, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        float imgWidth = size;
        Bitmap bitmap = this.holder.element;
        int fixedSize = bitmap.getWidth();
        // For example, size 900 and a 3000x2000 bitmap give 0.3 and a 900x600 result.
        float scale = imgWidth / ((float) fixedSize);
        final Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        holder.element = Bitmap.createBitmap(holder.element, 0, 0, holder.element.getWidth(), holder.element.getHeight(), matrix, true);
        imageView.setImageBitmap(holder.element);
        ((LinearLayout) loader.activity.getCachedView(ViewIds.ll_vertical)).addView(imageView);
    }
}
