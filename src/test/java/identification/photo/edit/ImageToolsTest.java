package identification.photo.edit;

import static identification.photo.edit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import identification.photo.edit.activty.MattingActivity;
import identification.photo.edit.activty.PuzzleActivity;
import identification.photo.edit.activty.SplicingActivity;
import identification.photo.edit.ad.AdConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J7 splicing, J8 collage, J9 hand cut-out, each started from the image tools tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ImageToolsTest {

    @Before
    public void setUp() {
        AdConfig.adsBlocked = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        for (File f : saved()) {
            f.delete();
        }
    }

    private static File[] saved() {
        File[] files = new File(App.getContext().getPicturesPath()).listFiles();
        return files == null ? new File[0] : files;
    }

    private static Bitmap onlySaved(Activity act) throws Exception {
        waitFor(act::isFinishing);
        assertEquals(1, saved().length);
        Bitmap saved = BitmapFactory.decodeFile(saved()[0].getPath());
        saved()[0].delete();
        return saved;
    }

    // white, with the top-left quarter in the colour
    private static Uri pic(int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        c.clipRect(0, 0, w / 2, h / 2);
        c.drawColor(color);
        File f = File.createTempFile("pic", ".png", App.getContext().getCacheDir());
        b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
        return Uri.fromFile(f);
    }

    // taps the tool on the image tools tab, answers the picker and returns what it starts
    private static Intent pick(int button, Uri... pictures) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals("image/*", picker.getType());
        Intent data = new Intent();
        data.setClipData(ClipData.newRawUri("", pictures[0]));
        for (int i = 1; i < pictures.length; i++) {
            data.getClipData().addItem(new ClipData.Item(pictures[i]));
        }
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> tool, Intent intent) throws Exception {
        assertEquals(tool.getName(), intent.getComponent().getClassName());
        T act = Robolectric.buildActivity(tool, intent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return act;
    }

    private static void touch(View v, float x0, float x1, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y, 0));
    }

    private static void waitForTip(String text) throws Exception {
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static boolean shows(View v, String text) {
        boolean found = v instanceof TextView && text.contentEquals(((TextView) v).getText());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found |= shows(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    private static void confirm(Activity act) {
        act.findViewById(R.id.topbar_right_btn).performClick();
    }

    @Test
    public void splicingFromTab2ScalesPerDirectionOrTipsWhenNothingDecodes() throws Exception {
        Intent intent = pick(R.id.qib_splicing, pic(100, 50, Color.RED), pic(50, 100, Color.GREEN), pic(60, 25, Color.BLUE));
        SplicingActivity act = start(SplicingActivity.class, intent);
        assertEquals(3, ((ViewGroup) act.findViewById(R.id.ll_vertical)).getChildCount());
        confirm(act);
        Bitmap out = onlySaved(act);
        assertEquals(100, out.getWidth());
        assertEquals(50 + 200 + 42, out.getHeight());
        act = start(SplicingActivity.class, intent.putExtra("Type", 1));
        confirm(act);
        out = onlySaved(act);
        assertEquals(100 + 25 + 120, out.getWidth());
        assertEquals(50, out.getHeight());

        File bad = File.createTempFile("bad", ".png", App.getContext().getCacheDir());
        new FileOutputStream(bad).write(1);
        act = start(SplicingActivity.class, pick(R.id.qib_splicing, Uri.fromFile(bad), Uri.fromFile(bad)));
        confirm(act);
        waitForTip("图片错误，保存失败");
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count());
        assertFalse(act.isFinishing());
        assertEquals(0, saved().length);
    }

    private static int px(View v, int area, float fx, float fy) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        float s = v.getWidth() / 3f;
        return b.getPixel((int) ((area % 3 + fx) * s), (int) ((area / 3 + fy) * s));
    }

    @Test
    public void puzzleFromTab2TakesNinePicturesEditsAndSavesTheView() throws Exception {
        Uri[] pics = new Uri[9];
        Set<Integer> colors = new HashSet<>();
        for (int i = 0; i < 9; i++) {
            colors.add(Color.rgb(20 * i, 99, 9));
            pics[i] = pic(40, 40, Color.rgb(20 * i, 99, 9));
        }
        assertNull(pick(R.id.qib_puzzle, Arrays.copyOf(pics, 8)));
        PuzzleActivity act = start(PuzzleActivity.class, pick(R.id.qib_puzzle, pics));
        SquarePuzzleView view = act.findViewById(R.id.puzzle_view);
        for (int i = 0; i < 9; i++) {
            assertTrue(colors.remove(px(view, i, .25f, .25f)));
        }

        int first = px(view, 0, .25f, .25f);
        touch(view, 100, 100, 100);
        act.findViewById(R.id.qtv_rotate).performClick();
        assertEquals(first, px(view, 0, .75f, .25f));
        act.findViewById(R.id.qtv_flip_horizontal).performClick();
        assertEquals(first, px(view, 0, .25f, .25f));
        act.findViewById(R.id.qtv_flip_vertical).performClick();
        assertEquals(first, px(view, 0, .25f, .75f));

        View seek = act.findViewById(R.id.degree_seek_bar), border = act.findViewById(R.id.qtv_border);
        assertEquals(0, px(view, 1, 0, .5f));
        border.performClick();
        assertEquals(View.VISIBLE, seek.getVisibility());
        assertEquals(Color.BLACK, px(view, 1, 0, .5f));
        touch(seek, 500, -10000, 10);
        assertEquals(30, view.getLineSize());
        border.performClick();
        assertEquals(View.INVISIBLE, seek.getVisibility());
        assertEquals(0, px(view, 1, 0, .5f));
        act.findViewById(R.id.qtv_corner).performClick();
        assertEquals(View.VISIBLE, seek.getVisibility());
        touch(seek, 500, -10000, 10);
        assertEquals(100f, view.getPieceRadian(), 0);

        act.findViewById(R.id.qtv_background).performClick();
        ViewGroup list = act.findViewById(R.id.recycler_picture_color);
        waitFor(() -> list.getChildCount() > 3);
        list.getChildAt(3).performClick();
        assertEquals(Color.parseColor("#f44336"), px(view, 0, 0, 0));
        confirm(act);
        Bitmap out = onlySaved(act);
        assertEquals(view.getWidth(), out.getWidth());
        assertEquals(view.getHeight(), out.getHeight());
    }

    @Test
    public void mattingFromTab2UndoRedoAndSavesThePaintedPartOnWhite() throws Exception {
        MattingActivity act = start(MattingActivity.class, pick(R.id.qib_matting, pic(200, 200, Color.BLUE)));
        ViewGroup modes = act.findViewById(R.id.recycler_picture_matting);
        waitFor(() -> modes.getChildCount() > 1);
        modes.getChildAt(1).performClick();
        View v = act.findViewById(R.id.matting_view);
        View undo = act.findViewById(R.id.qib_undo), redo = act.findViewById(R.id.qib_redo);
        assertFalse(undo.isEnabled() || redo.isEnabled());
        // a brush stroke along y = 50 from x = 20 to 80 of the picture
        float s = Math.min(v.getWidth(), v.getHeight()) / 200f;
        float x = (v.getWidth() - 200 * s) / 2;
        touch(v, x + 20 * s, x + 80 * s, (v.getHeight() - 200 * s) / 2 + 50 * s);
        assertTrue(undo.isEnabled() && !redo.isEnabled());
        undo.performClick();
        assertTrue(!undo.isEnabled() && redo.isEnabled());
        confirm(act);
        waitForTip("请先绘制抠图区域");
        assertEquals(0, saved().length);
        redo.performClick();
        assertTrue(undo.isEnabled() && !redo.isEnabled());

        confirm(act);
        Bitmap out = onlySaved(act);
        assertEquals(200, out.getWidth());
        assertEquals(Color.BLUE, out.getPixel(50, 50));
        assertEquals(Color.WHITE, out.getPixel(50, 20));
    }
}
