package identification.photo.edit;

import static identification.photo.edit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.view.*;

import com.xiaopo.flying.puzzle.SquarePuzzleView;

import identification.photo.edit.activty.*;
import identification.photo.edit.ad.AdConfig;
import identification.photo.edit.fragment.Tab2Frament;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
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
    }

    /** Waits for the tool to close and returns the one picture it saved, then deletes it. */
    private static Bitmap onlySaved(Activity activity) throws Exception {
        waitFor(activity::isFinishing);
        assertEquals(1, savedPictures().length);
        Bitmap saved = BitmapFactory.decodeFile(savedPictures()[0].getPath());
        savedPictures()[0].delete();
        return saved;
    }

    // white, with the top-left quarter in the colour
    private static Uri picture(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.clipRect(0, 0, width / 2, height / 2);
        canvas.drawColor(color);
        return Uri.fromFile(writePicture(bitmap, width + "x" + height + "-" + color + ".png"));
    }

    /** Taps the tool on the image tools tab, answers the picker and returns what it starts. */
    private static Intent pick(int button, Uri... pictures) throws Exception {
        View page = openTab(1, Tab2Frament.class);
        Activity main = (Activity) page.getContext();
        page.findViewById(button).performClick();
        waitFor(() -> true);
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals("image/*", picker.getType());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, pickResult(pictures));
        waitFor(() -> true);
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> tool, Intent intent) throws Exception {
        assertEquals(tool.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(tool, intent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static void confirm(Activity activity) {
        activity.findViewById(R.id.topbar_right_btn).performClick();
    }

    @Test
    public void splicingFromTab2ScalesPerDirectionOrTipsWhenNothingDecodes() throws Exception {
        Intent intent = pick(R.id.qib_splicing, picture(100, 50, Color.RED), picture(50, 100, Color.GREEN), picture(60, 25, Color.BLUE));
        SplicingActivity activity = start(SplicingActivity.class, intent);
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.ll_vertical)).getChildCount());
        confirm(activity);
        Bitmap out = onlySaved(activity);
        assertEquals(100, out.getWidth());
        assertEquals(50 + 200 + 42, out.getHeight());
        activity = start(SplicingActivity.class, intent.putExtra("Type", 1));
        confirm(activity);
        out = onlySaved(activity);
        assertEquals(100 + 25 + 120, out.getWidth());
        assertEquals(50, out.getHeight());

        File bad = new File(App.getContext().getCacheDir(), "bad.png");
        Files.write(bad.toPath(), new byte[]{1});
        activity = start(SplicingActivity.class, pick(R.id.qib_splicing, Uri.fromFile(bad), Uri.fromFile(bad)));
        confirm(activity);
        waitFor(() -> inDialog("图片错误，保存失败") != null);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count());
        assertFalse(activity.isFinishing());
        assertEquals(0, savedPictures().length);
    }

    /** The pixel at a fraction of one of the view's 3x3 areas. */
    private static int pixel(View view, int area, float fx, float fy) {
        float side = view.getWidth() / 3f;
        return snapshot(view).getPixel((int) ((area % 3 + fx) * side), (int) ((area / 3 + fy) * side));
    }

    @Test
    public void puzzleFromTab2TakesNinePicturesEditsAndSavesTheView() throws Exception {
        Uri[] pictures = new Uri[9];
        Set<Integer> colors = new HashSet<>();
        for (int i = 0; i < 9; i++) {
            colors.add(Color.rgb(20 * i, 99, 9));
            pictures[i] = picture(40, 40, Color.rgb(20 * i, 99, 9));
        }
        assertNull(pick(R.id.qib_puzzle, Arrays.copyOf(pictures, 8)));
        PuzzleActivity activity = start(PuzzleActivity.class, pick(R.id.qib_puzzle, pictures));
        SquarePuzzleView view = activity.findViewById(R.id.puzzle_view);
        for (int i = 0; i < 9; i++) {
            assertTrue(colors.remove(pixel(view, i, .25f, .25f)));
        }

        int first = pixel(view, 0, .25f, .25f);
        stroke(view, 100, 100, 100);
        activity.findViewById(R.id.qtv_rotate).performClick();
        assertEquals(first, pixel(view, 0, .75f, .25f));
        activity.findViewById(R.id.qtv_flip_horizontal).performClick();
        assertEquals(first, pixel(view, 0, .25f, .25f));
        activity.findViewById(R.id.qtv_flip_vertical).performClick();
        assertEquals(first, pixel(view, 0, .25f, .75f));

        View seek = activity.findViewById(R.id.degree_seek_bar);
        View border = activity.findViewById(R.id.qtv_border);
        assertEquals(0, pixel(view, 1, 0, .5f));
        border.performClick();
        assertEquals(View.VISIBLE, seek.getVisibility());
        assertEquals(Color.BLACK, pixel(view, 1, 0, .5f));
        stroke(seek, 500, -10000, 10);
        assertEquals(30, view.getLineSize());
        border.performClick();
        assertEquals(View.INVISIBLE, seek.getVisibility());
        assertEquals(0, pixel(view, 1, 0, .5f));
        activity.findViewById(R.id.qtv_corner).performClick();
        assertEquals(View.VISIBLE, seek.getVisibility());
        stroke(seek, 500, -10000, 10);
        assertEquals(100f, view.getPieceRadian(), 0);

        activity.findViewById(R.id.qtv_background).performClick();
        ViewGroup list = activity.findViewById(R.id.recycler_picture_color);
        waitFor(() -> list.getChildCount() > 3);
        list.getChildAt(3).performClick();
        assertEquals(Color.parseColor("#f44336"), pixel(view, 0, 0, 0));
        confirm(activity);
        Bitmap out = onlySaved(activity);
        assertEquals(view.getWidth(), out.getWidth());
        assertEquals(view.getHeight(), out.getHeight());
    }

    @Test
    public void mattingFromTab2UndoRedoAndSavesThePaintedPartOnWhite() throws Exception {
        MattingActivity activity = start(MattingActivity.class, pick(R.id.qib_matting, picture(200, 200, Color.BLUE)));
        ViewGroup modes = activity.findViewById(R.id.recycler_picture_matting);
        waitFor(() -> modes.getChildCount() > 1);
        modes.getChildAt(1).performClick();
        View view = activity.findViewById(R.id.matting_view);
        View undo = activity.findViewById(R.id.qib_undo);
        View redo = activity.findViewById(R.id.qib_redo);
        assertFalse(undo.isEnabled() || redo.isEnabled());
        // a brush stroke along y = 50 from x = 20 to 80 of the picture
        float scale = Math.min(view.getWidth(), view.getHeight()) / 200f;
        float left = (view.getWidth() - 200 * scale) / 2;
        stroke(view, left + 20 * scale, left + 80 * scale, (view.getHeight() - 200 * scale) / 2 + 50 * scale);
        assertTrue(undo.isEnabled() && !redo.isEnabled());
        undo.performClick();
        assertTrue(!undo.isEnabled() && redo.isEnabled());
        confirm(activity);
        waitFor(() -> inDialog("请先绘制抠图区域") != null);
        assertEquals(0, savedPictures().length);
        redo.performClick();
        assertTrue(undo.isEnabled() && !redo.isEnabled());

        confirm(activity);
        Bitmap out = onlySaved(activity);
        assertEquals(200, out.getWidth());
        assertEquals(Color.BLUE, out.getPixel(50, 50));
        assertEquals(Color.WHITE, out.getPixel(50, 20));
    }
}
