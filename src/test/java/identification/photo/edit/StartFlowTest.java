/*
 * Drives the app's screens end to end under Robolectric with native graphics: consent and launch,
 * the size list into the album cut-out and editor, the splicing, puzzle and matting tools,
 * articles, settings, privacy pages, feedback, the player, ad prompts, banners and two dialogs. A
 * local server, started from a JSON file on the port of server_base_url, feeds the screens that
 * read server data and is stopped after each test. setUp resets the static ad state and the
 * default EventBus first. Screens are followed by taking the next started intent from a shadow
 * activity and building its target with it, while waitFor turns the main looper until a condition
 * holds.
 */
package identification.photo.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.DatabaseUtils;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.*;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.youth.banner.Banner;

import identification.photo.edit.activty.*;
import identification.photo.edit.activty.LauncherActivity;
import identification.photo.edit.ad.*;
import identification.photo.edit.fragment.*;
import identification.photo.edit.util.PresetDatabaseHelper;

import java.io.*;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/** Jobs J1 to J17 run as a user would, with the rules they rest on; the first test is the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartFlowTest {
    /**
     * Colour painted in the middle of album pictures; the cut-out and editor checks expect it to
     * survive at the centre.
     */
    private static final int SHAPE = 0xFFC89678;
    private static StandInServer server;
    /**
     * Editor screen set by openEditor and read by shown, after and the editor save helper.
     */
    private EditActivity edit;

    @Before
    public void setUp() throws Exception {
        // Ad state is static and shared by all tests in one JVM, so every test starts with ads
        // blocked, mode 0, a fixed name and no key; tests that need ads turn them on themselves.
        AdConfig.adsBlocked = true;
        AdConfig.adMode = 0;
        AdConfig.setAppName("1");
        AdConfig.setThreeKey(null);
        shadowOf(App.getContext()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        // a new event bus drops the screens of earlier tests
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Nulling the static singleton makes the next EventBus.getDefault() call build a new
        // instance.
        bus.set(null, null);
    }

    private static String serverData() throws IOException {
        // The path is resolved against the test's working directory.
        return Files.readString(java.nio.file.Path.of("stubs/standin/server-data.json"));
    }

    private static void startServer(String json) throws IOException {
        // The server reads its data from a file, so edited copies of the JSON are written to a
        // temp file first.
        File data = File.createTempFile("server-data", ".json");
        Files.writeString(data.toPath(), json);
        // Listens on the port of the app's own server_base_url, so the app's requests reach it
        // unchanged.
        server = StandInServer.start(URI.create(App.getContext().getString(R.string.server_base_url)).getPort(), data);
    }

    @After
    public void stopServer() {
        // Skips tests that never started a server or already stopped it.
        if (server != null) {
            server.stop();
            // Cleared so a second call, as in the privacy test's loop followed by this hook, does
            // nothing.
            server = null;
        }
    }

    // runs the main looper, its clock following real time, for at most 15 s
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round idles the looper clock 20 ms and sleeps 20 ms of wall time, so timers posted
        // by the app fire close to their real delay; a 2 s delay fires after about 100 rounds.
        for (long end = System.currentTimeMillis() + 15000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The check follows the idle, so waitFor(() -> true) runs exactly one 20 ms step; the
            // tests use that to flush posted work.
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked only after the condition is false, so a condition met in the last round
            // still passes.
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
        }
    }

    private static Intent startedActivity(Activity from, Class<?> expected) throws InterruptedException {
        // Peeking waits without consuming the intent; the get below removes it, so a later call
        // sees the next started one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only the target class is compared, not extras or flags.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Bitmap snapshot(View view) {
        // Uses the view's current size; a view not yet laid out has width 0 and createBitmap
        // throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static View openTab(int tab, Class<? extends Fragment> type) throws InterruptedException {
        // Each call builds a new main screen, so fragments from an earlier call are not reused.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(tab);
        // One looper step lets the tab switch commit its fragment before the lookup.
        waitFor(() -> true);
        // get() throws when no fragment of that type is attached, failing the test there.
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().requireView();
    }

    private static View findText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is by contained text, ignoring case.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the last match in traversal order, or null when none matches.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static View inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it shows; text in an older or dismissed
        // dialog gives null.
        return dialog == null || !dialog.isShowing() ? null : findText(dialog.getWindow().getDecorView(), text);
    }

    private static Intent pickResult(Uri... pictures) {
        Intent data = new Intent();
        // The first URI creates the ClipData and the rest follow as items in order; at least one
        // URI is required, since pictures[0] throws on an empty call.
        data.setClipData(ClipData.newRawUri("", pictures[0]));
        for (int i = 1; i < pictures.length; i++) {
            data.getClipData().addItem(new ClipData.Item(pictures[i]));
        }
        return data;
    }

    // white, with the middle in the colour
    private static Uri picture(int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Clips to the middle half on each axis; example: 120×160 paints x 30 to 90 and y 40 to
        // 120 in the colour.
        canvas.clipRect(width / 4, height / 4, width * 3 / 4, height * 3 / 4);
        canvas.drawColor(color);
        // The name holds size and colour, so two pictures with the same size and colour share one
        // file.
        File file = new File(App.getContext().getCacheDir(), width + "x" + height + "-" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static File[] savedPictures() {
        // listFiles gives null for a missing directory; the empty array makes counts start at 0.
        File[] files = new File(App.getContext().getPicturesPath()).listFiles();
        return files == null ? new File[0] : files;
    }

    private Activity follow(Activity from, Class<? extends Activity> expected) throws Exception {
        // The target is built with the intent the source started, so its extras arrive as in a
        // live start.
        Activity activity = Robolectric.buildActivity(expected, startedActivity(from, expected)).setup().get();
        System.out.println("screen reached: " + expected.getSimpleName());
        return activity;
    }

    @Test
    public void agreeingGoesThroughTheServerConfigToTheMainScreen() throws Exception {
        // Ads are enabled so that the launcher's config answer decides them.
        AdConfig.adsBlocked = false;
        startServer(serverData());
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("screen reached: StartActivity (consent dialog)");
        // The consent dialog is up right after start; agreeing finishes the start screen.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.btn_agree).performClick();
        assertTrue(start.isFinishing());

        // The inner follow reaches the launcher, the outer waits until it starts the main screen.
        MainActivity main = (MainActivity) follow(follow(start, LauncherActivity.class), MainActivity.class);
        // this app's entry sets the prompt mode and keeps ads on
        assertFalse(AdConfig.adsBlocked);
        assertEquals(2, AdConfig.adMode);
        assertEquals(4, ((QMUITabSegment) main.findViewById(R.id.tabs)).getTabCount());

        // Waits for layout so the decor view has a size to snapshot.
        waitFor(() -> main.getWindow().getDecorView().getWidth() > 0);
        // Written under target/screenshots relative to the working directory; mkdirs creates the
        // folder when missing.
        File file = new File("target/screenshots/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            snapshot(main.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    @Test
    public void refusingConsentCloses() {
        StartActivity refused = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(refused.isFinishing());
        // No intent was started, so the refusal leads nowhere.
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void serverDownOrAdsOffAnswerEndsOnMainScreenWithoutAds() throws Exception {
        // Cleared first, so the assert shows the launcher set the flag back.
        AdConfig.adsBlocked = false;
        // no code id arrives, so the ads stay off
        follow(Robolectric.buildActivity(LauncherActivity.class).setup().get(), MainActivity.class);
        assertTrue(AdConfig.adsBlocked);
        // status 0 with 1.1 for this channel hides the ads outright
        AdConfig.adsBlocked = false;
        // replace matches exact text, spacing included; text that does not match leaves the data
        // as served.
        startServer(serverData().replace("\"status\": \"1\"", "\"status\": \"0\"").replace("\"three\": \"887654321\"", "\"three\": \"1.1\""));
        follow(Robolectric.buildActivity(LauncherActivity.class).setup().get(), MainActivity.class);
        assertTrue(AdConfig.adsBlocked);
    }

    @Test
    public void sizeThenAlbumCutOutThenEditorSavesJpgAndPng() throws Exception {
        startServer(serverData());
        // Tab 0 is the size list; its first row must be bound before it is read.
        RecyclerView list = openTab(0, HomeFrament.class).findViewById(R.id.list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The list shows one row per entry of the preset size table.
        assertEquals(DatabaseUtils.queryNumEntries(PresetDatabaseHelper.getDatabase(), "id_photo_size"), list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(findText(row, "一寸"));
        assertNotNull(findText(row, "295×413px 25×35mm"));
        // The row click starts the camera screen, whose intent is taken from the list's activity.
        row.performClick();

        PhotographActivity camera = Robolectric.buildActivity(PhotographActivity.class,
                startedActivity((Activity) list.getContext(), PhotographActivity.class)).setup().get();
        camera.findViewById(R.id.tv_album).performClick();
        // The album button starts an image picker; receiveResult hands back the test picture as if
        // the user chose it.
        Intent picker = shadowOf(camera).getNextStartedActivity();
        assertEquals("image/*", picker.getType());
        shadowOf(camera).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture(120, 160, SHAPE)));
        Intent cutOut = startedActivity(camera, EditActivity.class);
        // The camera screen finishes once it has sent the cut-out on.
        assertTrue(camera.isFinishing());
        // A fresh camera screen, set up and destroyed with no action, must also report finishing.
        assertTrue(Robolectric.buildActivity(PhotographActivity.class).setup().destroy().get().isFinishing());
        // The path extra names the cut-out file: its white corner must be fully transparent and
        // the centre (60, 80) must keep SHAPE.
        Bitmap cut = BitmapFactory.decodeFile(cutOut.getStringExtra("path"));
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        assertEquals(SHAPE, cut.getPixel(60, 80));

        // Opens the editor on the cut-out and waits until its image view shows a bitmap.
        openEditor(cutOut);
        Bitmap plain = shown();
        SeekBar bar = edit.findViewById(R.id.sb_beauty);
        edit.findViewById(R.id.qib_beauty).performClick();
        // setProgress alone does not call onStopTrackingTouch, so the listener is called by hand
        // after each value.
        bar.setProgress(100);
        // after waits for a new bitmap object, so at 100 the editor must still produce one, equal
        // in pixels to the plain picture.
        assertTrue(plain.sameAs(after(() -> shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar))));
        bar.setProgress(150);
        Bitmap at150 = after(() -> shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar));
        assertNotEquals(SHAPE, pixelAt(at150, 0.5, 0.5));
        // Saves as JPG; the helper checks the file type and the 295×413 pixel size of the chosen
        // row.
        save("JPG", "image/jpeg");

        // Reopened with the same intent; the JPG from the first save stays in the pictures
        // directory until deleted below.
        openEditor(cutOut);
        edit.findViewById(R.id.qib_bg).performClick();
        // Back closes the background panel and returns to the tool bar, shown by the gesture
        // button.
        edit.onBackPressed();
        assertTrue(edit.findViewById(R.id.qib_gesture).isShown());
        edit.findViewById(R.id.qib_bg).performClick();
        assertTrue(edit.findViewById(R.id.cl_bg).isShown());
        // The blue button fills the transparent background: the point at 2% is blue and the centre
        // keeps SHAPE.
        Bitmap blue = after(() -> edit.findViewById(R.id.qib_blue).performClick());
        assertEquals(0xFF2196F3, pixelAt(blue, 0.02, 0.02));
        assertEquals(SHAPE, pixelAt(blue, 0.5, 0.5));
        // Removes the earlier JPG so the save helper finds exactly one file.
        savedPictures()[0].delete();
        // Pixel (5, 5) of the 295×413 PNG lies in the corner, so the blue background is kept in
        // the file.
        assertEquals(0xFF2196F3, save("PNG", "image/png").getPixel(5, 5));
    }

    private void openEditor(Intent intent) throws Exception {
        edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        waitFor(() -> shown() != null);
    }

    private Bitmap shown() {
        // Null until a drawable is set.
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) edit.findViewById(R.id.image_view)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    private Bitmap after(Runnable step) throws Exception {
        Bitmap old = shown();
        step.run();
        // Compares references, not pixels, so any new bitmap counts as a change.
        waitFor(() -> shown() != old);
        return shown();
    }

    private static int pixelAt(Bitmap bitmap, double fx, double fy) {
        // Takes fractions of the size; example: 0.5, 0.5 on 295×413 reads pixel (147, 206).
        return bitmap.getPixel((int) (bitmap.getWidth() * fx), (int) (bitmap.getHeight() * fy));
    }

    private Bitmap save(String format, String mime) throws Exception {
        edit.findViewById(R.id.topbar_right_btn).performClick();
        // The top-right button opens a menu; the format's text shows there after posted work runs.
        waitFor(() -> inDialog(format) != null);
        // QMUI's menu item is the text's parent
        ((View) inDialog(format).getParent()).performClick();
        // The editor finishes once the file is written; exactly one file must then exist.
        waitFor(edit::isFinishing);
        File[] files = savedPictures();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith("." + format.toLowerCase()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding with options fills outMimeType from the file's header, which must match the
        // chosen format.
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath(), options);
        assertEquals(mime, options.outMimeType);
        assertEquals(295, saved.getWidth());
        assertEquals(413, saved.getHeight());
        return saved;
    }

    private static Intent pick(int button, Uri... pictures) throws Exception {
        // Tab 1 holds the tool buttons; the main screen is the page's context.
        View page = openTab(1, Tab2Frament.class);
        Activity main = (Activity) page.getContext();
        page.findViewById(button).performClick();
        // One looper step after the click and one after the result let posted work start the
        // picker and then the tool.
        waitFor(() -> true);
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals("image/*", picker.getType());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, pickResult(pictures));
        waitFor(() -> true);
        // Returns the tool's intent, or null when no tool started, as with too few pictures.
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> tool, Intent intent) throws Exception {
        assertEquals(tool.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(tool, intent).setup().get();
        // Waits until the latest dialog is gone or hidden, so whatever the tool shows at start is
        // over.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static Bitmap save(Activity tool) throws Exception {
        tool.findViewById(R.id.topbar_right_btn).performClick();
        waitFor(tool::isFinishing);
        assertEquals(1, savedPictures().length);
        Bitmap saved = BitmapFactory.decodeFile(savedPictures()[0].getPath());
        // Deleted after reading so the next save again finds a single file.
        savedPictures()[0].delete();
        return saved;
    }

    @Test
    public void splicingFromTab2ScalesPerDirectionOrTipsWhenNothingDecodes() throws Exception {
        Intent intent = pick(R.id.qib_splicing, picture(100, 50, Color.RED), picture(50, 100, Color.GREEN), picture(60, 25, Color.BLUE));
        SplicingActivity activity = start(SplicingActivity.class, intent);
        // Three pictures give three rows in the vertical list.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.ll_vertical)).getChildCount());
        Bitmap out = save(activity);
        // The vertical splice scales each picture to the first one's width 100: 100×50 stays 50
        // high, 50×100 doubles to 200, 60×25 becomes 41.67 high and rounds to 42.
        assertEquals(100, out.getWidth());
        assertEquals(50 + 200 + 42, out.getHeight());
        // Type 1 splices side by side at the first one's height 50: 100 wide, then 25 for 50×100
        // halved, then 120 for 60×25 doubled.
        out = save(start(SplicingActivity.class, intent.putExtra("Type", 1)));
        assertEquals(100 + 25 + 120, out.getWidth());
        assertEquals(50, out.getHeight());

        File bad = new File(App.getContext().getCacheDir(), "bad.png");
        // A one-byte file decodes to nothing; with two such pictures, saving shows the error tip
        // once, keeps the screen open and writes no file.
        Files.write(bad.toPath(), new byte[]{1});
        activity = start(SplicingActivity.class, pick(R.id.qib_splicing, Uri.fromFile(bad), Uri.fromFile(bad)));
        activity.findViewById(R.id.topbar_right_btn).performClick();
        waitFor(() -> inDialog("图片错误，保存失败") != null);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count());
        assertFalse(activity.isFinishing());
        assertEquals(0, savedPictures().length);
    }

    @Test
    public void puzzleFromTab2TakesNinePicturesAndSavesTheView() throws Exception {
        Uri[] pictures = new Uri[9];
        Set<Integer> colors = new HashSet<>();
        for (int i = 0; i < 9; i++) {
            // Nine distinct colours, one per picture, so each grid cell can be matched once.
            colors.add(Color.rgb(20 * i, 99, 9));
            pictures[i] = picture(40, 40, Color.rgb(20 * i, 99, 9));
        }
        // Eight pictures start no tool.
        assertNull(pick(R.id.qib_puzzle, Arrays.copyOf(pictures, 8)));
        PuzzleActivity activity = start(PuzzleActivity.class, pick(R.id.qib_puzzle, pictures));
        View view = activity.findViewById(R.id.puzzle_view);
        Bitmap shown = snapshot(view);
        // Cells are a third of the width on both axes; the loop reads each cell's centre, row by
        // row.
        float side = view.getWidth() / 3f;
        for (int i = 0; i < 9; i++) {
            // remove fails on a missing or repeated colour, so each picture shows exactly once.
            assertTrue(colors.remove(shown.getPixel((int) ((i % 3 + .5f) * side), (int) ((i / 3 + .5f) * side))));
        }
        Bitmap out = save(activity);
        // The saved image has the view's size.
        assertEquals(view.getWidth(), out.getWidth());
        assertEquals(view.getHeight(), out.getHeight());
    }

    @Test
    public void mattingFromTab2UndoRedoAndSavesThePaintedPartOnWhite() throws Exception {
        MattingActivity activity = start(MattingActivity.class, pick(R.id.qib_matting, picture(200, 200, Color.BLUE)));
        ViewGroup modes = activity.findViewById(R.id.recycler_picture_matting);
        // Waits for the mode list to bind; the second entry is the mode used here.
        waitFor(() -> modes.getChildCount() > 1);
        modes.getChildAt(1).performClick();
        View view = activity.findViewById(R.id.matting_view);
        View undo = activity.findViewById(R.id.qib_undo);
        View redo = activity.findViewById(R.id.qib_redo);
        assertFalse(undo.isEnabled() || redo.isEnabled());
        // brush y = 100, x = 70 to 130 on the picture, which fills the view's width
        float scale = view.getWidth() / 200f;
        float y = view.getHeight() / 2f;
        // Down, move and up draw one stroke, which enables undo and leaves redo off.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 70 * scale, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130 * scale, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 130 * scale, y, 0));
        assertTrue(undo.isEnabled() && !redo.isEnabled());
        // Undo removes the only stroke, so the save below shows the draw-first tip and writes
        // nothing.
        undo.performClick();
        assertTrue(!undo.isEnabled() && redo.isEnabled());
        activity.findViewById(R.id.topbar_right_btn).performClick();
        waitFor(() -> inDialog("请先绘制抠图区域") != null);
        assertEquals(0, savedPictures().length);
        // Redo brings the stroke back for the real save.
        redo.performClick();
        assertTrue(undo.isEnabled() && !redo.isEnabled());

        Bitmap out = save(activity);
        assertEquals(200, out.getWidth());
        // (100, 60) lies inside the blue square but off the stroke, yet comes out white, so only
        // the painted part is kept.
        assertEquals(Color.BLUE, out.getPixel(100, 100));
        assertEquals(Color.WHITE, out.getPixel(100, 60));
    }

    private static String title(Activity activity) {
        return ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTitleView().getText().toString();
    }

    @Test
    public void articleOpensCleanedAtOnceOrOnceAfterTheAdPrompt() throws Exception {
        View page = openTab(2, Tab3Frament.class);
        Activity main = (Activity) page.getContext();
        // The banner holds five items and the list a single article.
        assertEquals(5, ((Banner<?, ?>) page.findViewById(R.id.banner1)).getRealCount());
        RecyclerView list = page.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        // With ads blocked from setUp, no prompt shows and the article opens directly.
        assertNull(ShadowDialog.getLatestDialog());
        Activity article = Robolectric.buildActivity(ArticleDetailActivity.class, startedActivity(main, ArticleDetailActivity.class)).setup().get();
        // The article's title bar shows the row's title.
        assertEquals(((TextView) row.findViewById(R.id.title)).getText().toString(), title(article));
        ShadowWebView web = shadowOf((WebView) article.findViewById(R.id.webView));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        // The HTML given to the WebView is reworked: it gains width="100%" and loses every href,
        // inline style and reply-read part.
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("width=\"100%\""));
        assertFalse(html.contains("href"));
        assertFalse(html.contains("style="));
        assertFalse(html.contains("reply-read"));

        // the home tab, an AdFragment too, stays alive behind this one
        adsOn();
        // With ads on, the row asks first; the negative button starts nothing.
        row.performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("观看广告可以解锁所有功能哦！", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());

        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        startedActivity(main, ArticleDetailActivity.class);
        // One more second of looper time shows no second start is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void settingsRowsOpenTheirScreensAndTheSwitchIsKept() throws Exception {
        View page = openTab(3, SettingFragment.class);
        // Each row holds the view id, the expected screen and the expected type extra; -1 means no
        // extra, the getIntExtra default.
        Object[][] rows = {{R.id.about, AboutActivity.class, -1}, {R.id.feedback, FeedbackActivity.class, -1},
                {R.id.privacy, PrivacyActivity.class, 0}, {R.id.agreement, PrivacyActivity.class, 1}};
        for (Object[] row : rows) {
            page.findViewById((int) row[0]).performClick();
            assertEquals(row[2], startedActivity((Activity) page.getContext(), (Class<?>) row[1]).getIntExtra("type", -1));
        }
        Switch adNotice = page.findViewById(R.id.adNotice);
        // The ad notice switch starts on; one click turns it off, and a new settings page reads
        // the saved value.
        assertTrue(adNotice.isChecked());
        adNotice.performClick();
        assertFalse(AdPrefs.isAdNoticeOpen());
        assertFalse(((Switch) openTab(3, SettingFragment.class).findViewById(R.id.adNotice)).isChecked());
    }

    private static ShadowWebView privacy(int type) {
        // Each call builds a new privacy screen with the given type and returns its WebView's
        // shadow.
        return shadowOf((WebView) Robolectric.buildActivity(PrivacyActivity.class, new Intent().putExtra("type", type))
                .setup().get().findViewById(R.id.webView));
    }

    @Test
    public void privacyPolicyComesFromTheServerElseTheBundledPage() throws Exception {
        startServer(serverData());
        ShadowWebView served = privacy(0);
        waitFor(() -> served.getLastLoadDataWithBaseURL() != null);
        // Served text is loaded as data, with no URL load.
        assertTrue(served.getLastLoadDataWithBaseURL().data.startsWith("<h3>隐私政策</h3>"));
        assertNull(served.getLastLoadedUrl());
        // empty content, no policy for this app (code 404), then the server down
        for (String policies : new String[]{"{\"identification.photo.edit\": \"\"}", "{}", null}) {
            stopServer();
            if (policies != null) {
                // Starts a server with empty configs and the given policies map.
                startServer("{\"configs\": {}, \"policies\": " + policies + "}");
            }
            ShadowWebView web = privacy(0);
            waitFor(() -> web.getLastLoadedUrl() != null);
            // Each case falls back to the bundled asset page and loads no data.
            assertEquals("file:///android_asset/privacy_policy.html", web.getLastLoadedUrl());
            assertNull(web.getLastLoadDataWithBaseURL());
        }
        // Checked without waiting: the agreement page is loaded from assets during setup.
        assertEquals("file:///android_asset/user_agreement.html", privacy(1).getLastLoadedUrl());
    }

    @Test
    public void feedbackNeedsBothFieldsThenSucceedsAndCloses() {
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.etContent);
        // Only the content field is filled, so submitting shows the fill-both tip and keeps the
        // screen.
        content.setText("13800000000");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertNotNull(inDialog("请先填写意见或者联系方式"));
        assertFalse(activity.isFinishing());
        // the click debouncer needs the looper to run
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.etphonenum)).setText("13800000000");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertNotNull(inDialog("提交成功"));
        // A successful submit finishes the screen and clears the content field.
        assertTrue(activity.isFinishing());
        assertEquals("", content.getText().toString());
    }

    @Test
    public void aboutShowsTheVersion() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.1", ((TextView) activity.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void playerPlaysTheFileAndBackLeavesFullScreenFirst() throws Exception {
        // the media player knows only this video
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/clip.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 100));
        // The create listener collects each media player's shadow so the first can be checked for
        // STARTED.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The rawId extra here is the path registered as data source above.
        Activity activity = Robolectric.buildActivity(SimplePlayer.class, new Intent().putExtra("title", "Demo")
                .putExtra("rawId", "/clip.mp4")).setup().get();
        waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        NiceVideoPlayer player = activity.findViewById(R.id.video_player);
        assertEquals("Demo", title(activity));
        assertNotNull(findText(player, "Demo"));

        // The full-screen control is found by its text; the first back leaves full screen without
        // finishing, the second finishes.
        findText(player, "全屏").performClick();
        assertTrue(player.isFullScreen());
        activity.onBackPressed();
        assertFalse(player.isFullScreen());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void adsOn() {
        // Turns ads on with mode 2 and prompts enabled; a banner time of 0 makes the first banner
        // due.
        AdConfig.adsBlocked = false;
        AdConfig.adMode = 2;
        AdActivity.adPromptEnabled = true;
        AdActivity.lastBannerShownTime = 0;
        // Starts the ad SDK with empty callbacks, then idles the looper so its posted work runs.
        AdPrefs.initAdSdk(new TTAdSdk.InitCallback() {
            public void success() {
            }

            public void fail(int code, String msg) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long bannerRequests() {
        // Counts lines under the ad log tag that start with showBannerBottom.
        return ShadowLog.getLogsForTag("广告TAG").stream().filter(l -> l.msg.startsWith("showBannerBottom")).count();
    }

    @Test
    public void bannersLoadOncePerInterval() throws Exception {
        adsOn();
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> true);
        // Two screens within one interval give two requests; once the last banner time is moved
        // back past the interval, one more screen brings the count to four.
        assertEquals(2, bannerRequests());
        // the interval runs on the wall clock, which the looper does not move
        AdActivity.lastBannerShownTime -= AdActivity.adIntervalMillis + 1000;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> true);
        assertEquals(4, bannerRequests());
    }

    @Test
    public void dislikeListsLeafReasonsAndPassesThePickedOne() {
        DislikeDialog dialog = new DislikeDialog(Robolectric.buildActivity(FragmentActivity.class).setup().get(), new DislikeInfo(List.of(
                new FilterWord("A"), new FilterWord("B", new FilterWord("B1"), new FilterWord("B2")), new FilterWord("C")), null));
        List<String> picked = new ArrayList<>();
        dialog.setFilterSelectListener(word -> picked.add(word.getName()));
        dialog.show();
        ListView list = dialog.findViewById(R.id.lv_dislike_custom);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((FilterWord) list.getItemAtPosition(i)).getName());
        }
        assertEquals(List.of("A", "B1", "B2", "C"), names);
        // Position 2 is B2; picking it dismisses the dialog and passes that word to the listener.
        list.performItemClick(null, 2, 2);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("B2"), picked);
    }

    @Test
    public void pickerFragmentsAskForTheirKindAndTestFragmentShowsTheCount() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Tab4Fragment())
                .add(android.R.id.content, new TestFragment()).commitNow();
        // The top-right button starts a single-image request: GET_CONTENT, image type, no multiple
        // flag.
        host.findViewById(R.id.topbar_right_btn).performClick();
        Intent single = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, single.getAction());
        assertEquals("image/*", single.getType());
        assertFalse(single.hasExtra(Intent.EXTRA_ALLOW_MULTIPLE));

        // The pick-images request is answered with three URIs, and a dialog with the count 3 must
        // show.
        host.findViewById(R.id.btn_pick_images).performClick();
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK,
                pickResult(Uri.parse("file:///1.png"), Uri.parse("file:///2.png"), Uri.parse("file:///3.png")));
        waitFor(() -> inDialog("选择了3张图片") != null);
    }
}
