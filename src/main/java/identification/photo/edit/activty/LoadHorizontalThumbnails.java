/*
 * Builds the horizontal previews off the UI thread. For each picked picture in list order it
 * decodes a bitmap, falling back to an error image, and posts an AddHorizontalThumbnail to the UI
 * thread. After every picture is posted it posts OnHorizontalLoaded to close the loading dialog.
 */
package identification.photo.edit.activty;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quexin.pickmedialib.ImageUtils;
import com.quexin.pickmedialib.PickMediaBean;

import identification.photo.edit.R;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * 加载横向拼接的预览图，高度为屏幕高度的三分之一
 */
final class LoadHorizontalThumbnails implements Function0<Unit> {
    final SplicingActivity activity;

    LoadHorizontalThumbnails(SplicingActivity activity) {
        this.activity = activity;
    }

    public final void loadThumbnails() {
        // Every preview is one third of the screen height, shared by all pictures.
        float imageHeight = ((float) QMUIDisplayHelper.getScreenHeight(this.activity)) / 3.0f;
        Iterator<PickMediaBean> it = SplicingActivity.getPictureList(this.activity).iterator();
        while (it.hasNext()) {
            // Each picture gets its own holder, because the posted task replaces the holder's
            // bitmap with a scaled copy.
            final Ref.ObjectRef<Bitmap> holder = new Ref.ObjectRef<>();
            Bitmap createMaxSizeBitmap = ImageUtils.createMaxSizeBitmap(it.next().getPath());
            holder.element = createMaxSizeBitmap;
            // When decoding yields null, a placeholder is used so the picture still gets a slot in
            // the row.
            if (holder.element == null) {
                holder.element = BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.ic_picture_error);
            }
            // Tasks posted from this thread run on the UI thread in posting order, so previews
            // appear in the same order as the list.
            this.activity.runOnUiThread(new AddHorizontalThumbnail(holder, this, imageHeight));
        }
        // Posted last, so the loading dialog closes only after every preview has been added.
        this.activity.runOnUiThread(new OnHorizontalLoaded(this));
    }

    @Override
    public Unit invoke() {
        loadThumbnails();
        return Unit.INSTANCE;
    }
}
