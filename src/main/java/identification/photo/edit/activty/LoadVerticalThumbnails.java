/*
 * Builds the vertical previews off the UI thread. For each picked picture in list order it decodes
 * a bitmap, falling back to an error image, and posts an AddVerticalThumbnail to the UI thread.
 * After every picture is posted it posts OnVerticalLoaded to close the loading dialog.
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
 * 加载纵向拼接的预览图，宽度为屏幕宽度减去 60dp
 */
final class LoadVerticalThumbnails implements Function0<Unit> {
    final SplicingActivity activity;

    LoadVerticalThumbnails(SplicingActivity activity) {
        this.activity = activity;
    }

    public final void loadThumbnails() {
        // The target width is the screen width minus 60dp in px, shared by all pictures.
        float imageWidth = ((float) QMUIDisplayHelper.getScreenWidth(this.activity)) - ((float) QMUIDisplayHelper.dp2px(this.activity, 60));
        Iterator<PickMediaBean> it = SplicingActivity.getPictureList(this.activity).iterator();
        while (it.hasNext()) {
            // Each picture needs its own holder, because the posted task replaces the holder's
            // bitmap with its scaled copy.
            final Ref.ObjectRef<Bitmap> holder = new Ref.ObjectRef<>();
            Bitmap createMaxSizeBitmap = ImageUtils.createMaxSizeBitmap(it.next().getPath());
            holder.element = createMaxSizeBitmap;
            // When decoding yields null, a placeholder is used so the picture still gets a slot in
            // the column.
            if (holder.element == null) {
                holder.element = BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.ic_picture_error);
            }
            this.activity.runOnUiThread(new AddVerticalThumbnail(holder, this, imageWidth));
        }
        // Posted after all add tasks, so it runs after them and the dialog closes once every
        // preview is shown.
        this.activity.runOnUiThread(new OnVerticalLoaded(this));
    }

    @Override
    public Unit invoke() {
        loadThumbnails();
        return Unit.INSTANCE;
    }
}
