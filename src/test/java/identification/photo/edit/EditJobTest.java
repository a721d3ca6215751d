package identification.photo.edit;

import static identification.photo.edit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.yalantis.ucrop.*;

import identification.photo.edit.activty.EditActivity;
import identification.photo.edit.ad.AdConfig;
import identification.photo.edit.entity.IdPhotoModel;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

/** J6: edit the ID photo, from the cut-out and size PhotographActivity sends to the saved file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EditJobTest {
    private static final int SHAPE = 0xFFC89678;
    private EditActivity edit;

    @Before
    public void start() throws Exception {
        AdConfig.adsBlocked = true;
        shadowOf(App.getContext()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        // 600x800 cut-out: transparent background, opaque shape in the lower middle
        Bitmap cut = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        canvas.clipRect(150, 200, 450, 800);
        canvas.drawColor(SHAPE);
        edit = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("path", writePicture(cut, "cut.png").getPath())
                .putExtra("IdPhotoModel", new IdPhotoModel("一寸", 295, 413, 25, 35))).setup().get();
        waitFor(() -> shown() != null);
    }

    private Bitmap shown() {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) edit.findViewById(R.id.image_view)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    /** Runs the step and waits until the photo on screen is a new picture. */
    private Bitmap after(Runnable step) throws Exception {
        Bitmap old = shown();
        step.run();
        waitFor(() -> shown() != old);
        return shown();
    }

    /** The pixel at a fraction of the picture's size (its decoded size follows the screen density). */
    private static int pixelAt(Bitmap bitmap, double fx, double fy) {
        return bitmap.getPixel((int) (bitmap.getWidth() * fx), (int) (bitmap.getHeight() * fy));
    }

    /** QMUI handles a menu item's click on a parent of its text. */
    private static void tapInDialog(String text) {
        View view = inDialog(text);
        while (!view.hasOnClickListeners() && !(view instanceof QMUIDialogMenuItemView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private void tap(int id) {
        edit.findViewById(id).performClick();
    }

    /** Saves through the top bar in the format; checks the one file written. */
    private Bitmap save(String format, String mime) throws Exception {
        tap(R.id.topbar_right_btn);
        waitFor(() -> inDialog(format) != null);
        tapInDialog(format);
        waitFor(edit::isFinishing);
        File[] files = savedPictures();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith("." + format.toLowerCase()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath(), options);
        assertEquals(mime, options.outMimeType);
        assertEquals(295, saved.getWidth());
        assertEquals(413, saved.getHeight());
        return saved;
    }

    @Test
    public void blueBackgroundSavedAsPngOfTheSizesPixels() throws Exception {
        tap(R.id.qib_bg);
        Bitmap blue = after(() -> tap(R.id.qib_blue));
        assertEquals(0xFF2196F3, pixelAt(blue, 0.02, 0.02));
        assertEquals(SHAPE, pixelAt(blue, 0.5, 0.625));
        assertEquals(0xFF2196F3, save("PNG", "image/png").getPixel(5, 5));
    }

    @Test
    public void jpgIsSavedAsJpegOfTheSizesPixels() throws Exception {
        save("JPG", "image/jpeg");
    }

    @Test
    public void beautyChangesPixelsOnlyAbove100() throws Exception {
        Bitmap plain = shown();
        SeekBar bar = edit.findViewById(R.id.sb_beauty);
        tap(R.id.qib_beauty);
        bar.setProgress(100);
        assertTrue(plain.sameAs(after(() -> shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar))));
        bar.setProgress(150);
        Bitmap at150 = after(() -> shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar));
        assertNotEquals(SHAPE, pixelAt(at150, 0.5, 0.625));
    }

    private void pickWoman(int index) throws Exception {
        tap(R.id.qib_change);
        RecyclerView women = edit.findViewById(R.id.recycler_woman);
        waitFor(() -> women.findViewHolderForAdapterPosition(index) != null);
        women.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    @Test
    public void stickerIsDroppedOnCancelAndMergedOnApply() throws Exception {
        Bitmap plain = shown();
        pickWoman(0);
        tap(R.id.qib_graffiti);
        tapInDialog("取消");
        assertTrue(plain.sameAs(shown()));
        View layer = edit.findViewById(R.id.graffiti_view);
        assertEquals(View.VISIBLE, layer.getVisibility());
        // the sticker is gone, so closing the graffiti panel asks nothing
        tap(R.id.qib_graffiti);
        assertEquals(View.GONE, layer.getVisibility());

        pickWoman(1);
        tap(R.id.qib_graffiti);
        Bitmap dressed = after(() -> tapInDialog("应用"));
        assertEquals(pixelAt(plain, 0.02, 0.02), pixelAt(dressed, 0.02, 0.02));
        assertNotEquals(pixelAt(plain, 0.5, 0.98), pixelAt(dressed, 0.5, 0.98));
    }

    @Test
    public void graffitiStrokeIsMergedOnApply() throws Exception {
        tap(R.id.qib_bg);
        after(() -> tap(R.id.qib_red));
        tap(R.id.qib_bg);
        tap(R.id.qib_graffiti);
        View layer = edit.findViewById(R.id.graffiti_view);
        waitFor(() -> layer.getWidth() > 0);
        stroke(layer, 0, layer.getWidth(), layer.getHeight() * 0.6f);
        tap(R.id.qib_graffiti);
        Bitmap drawn = after(() -> tapInDialog("应用"));
        assertEquals(0xFFF44336, pixelAt(drawn, 0.5, 0.6));
        assertEquals(SHAPE, pixelAt(drawn, 0.5, 0.875));
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void cropResultReplacesThePhoto() throws Exception {
        tap(R.id.qib_gesture);
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI).toString().endsWith("/cut.png"));
        Bitmap cropped = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.GREEN);
        Uri output = Uri.fromFile(writePicture(cropped, "crop.png"));
        Bitmap now = after(() -> shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output)));
        assertEquals(3 * now.getHeight(), 4 * now.getWidth());
        assertEquals(Color.GREEN, pixelAt(now, 0.5, 0.5));
    }
}
