/*
 * Runs on the UI thread to show one picture in the horizontal preview row. It scales the bitmap in
 * the shared holder so its height equals the given size, keeping the aspect ratio, and writes the
 * scaled copy back into the holder. It then appends an ImageView showing that copy to the
 * activity's horizontal layout.
 */
package identification.photo.edit.activty;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.LinearLayout;

import identification.photo.edit.ViewIds;

import kotlin.jvm.internal.Ref;

final class AddHorizontalThumbnail implements Runnable {
    final float size;
    final Ref.ObjectRef<Bitmap> holder;
    final LoadHorizontalThumbnails loader;

    AddHorizontalThumbnail(Ref.ObjectRef<Bitmap> holder, LoadHorizontalThumbnails loader, float size) {
        this.holder = holder;
        this.loader = loader;
        this.size = size;
    }

    @Override
    public final void run() {
        final ImageView imageView = new ImageView(loader.activity);
        // The width follows the scaled bitmap while the height is fixed.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) size));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        float imgHeight = size;
        Bitmap bitmap = this.holder.element;
        int fixedSize = bitmap.getHeight();
        // One factor serves both axes so the aspect ratio is kept, e.g. size 800 and a 1500x2000
        // bitmap give 0.4 and a 600x800 result.
        float scale = imgHeight / ((float) fixedSize);
        final Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Filtering is on for smoother downscaling. The holder now points at the scaled copy, so
        // later readers of the holder see the preview-sized bitmap.
        holder.element = Bitmap.createBitmap(holder.element, 0, 0, holder.element.getWidth(), holder.element.getHeight(), matrix, true);
        imageView.setImageBitmap(holder.element);
        ((LinearLayout) loader.activity.getCachedView(ViewIds.ll_horizontal)).addView(imageView);
    }
}
