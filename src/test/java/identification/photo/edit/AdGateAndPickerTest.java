package identification.photo.edit;

import static identification.photo.edit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.*;

import identification.photo.edit.activty.ArticleDetailActivity;
import identification.photo.edit.ad.*;
import identification.photo.edit.fragment.*;

import java.io.File;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** J16 ad gate, banners and dislike dialog; J17 picker fragments. */
@RunWith(RobolectricTestRunner.class)
public class AdGateAndPickerTest {

    @Before
    public void reset() {
        AdConfig.adsBlocked = false;
        AdConfig.adMode = 2;
        AdActivity.adPromptEnabled = true;
        AdActivity.pendingAdClass = null;
        AdActivity.lastBannerShownTime = 0;
        AdPrefs.initAdSdk(new TTAdSdk.InitCallback() {
            public void success() {
            }

            public void fail(int code, String msg) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapArticle(View page) throws Exception {
        RecyclerView list = page.findViewById(R.id.list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> true);
    }

    @Test
    public void blockedAdsOpenTheArticleAtOnce() throws Exception {
        AdConfig.adsBlocked = true;
        View page = openTab(2, Tab3Frament.class);
        tapArticle(page);
        assertNull(ShadowDialog.getLatestDialog());
        startedActivity((Activity) page.getContext(), ArticleDetailActivity.class);
    }

    @Test
    public void promptCancelWaitsAndWatchingNoAdOpensTheArticleOnce() throws Exception {
        // the home tab, an AdFragment too, stays alive behind this one
        View page = openTab(2, Tab3Frament.class);
        Activity main = (Activity) page.getContext();
        tapArticle(page);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("观看广告可以解锁所有功能哦！", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());

        tapArticle(page);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        startedActivity(main, ArticleDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static long bannerRequests() {
        return ShadowLog.getLogsForTag("广告TAG").stream().filter(l -> l.msg.startsWith("showBannerBottom")).count();
    }

    @Test
    public void bannersLoadOncePerInterval() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> true);
        assertEquals(2, bannerRequests());
        // the interval is measured on the wall clock, which the looper clock does not move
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
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((FilterWord) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(List.of("A", "B1", "B2", "C"), names);
        list.performItemClick(null, 2, 2);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("B2"), picked);
    }

    /** Hosts the fragment, taps its pick button and returns the picker intent started. */
    private static Intent pickIn(Fragment fragment, int button) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.requireView().findViewById(button).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void pickerFragmentsAskForTheirKindAndTestFragmentShowsTheCount() throws Exception {
        Intent single = pickIn(new Tab4Fragment(), R.id.topbar_right_btn);
        assertEquals(Intent.ACTION_GET_CONTENT, single.getAction());
        assertEquals("image/*", single.getType());
        assertFalse(single.hasExtra(Intent.EXTRA_ALLOW_MULTIPLE));

        TestFragment fragment = new TestFragment();
        Intent picker = pickIn(fragment, R.id.btn_pick_images);
        File cache = App.getContext().getCacheDir();
        shadowOf(fragment.requireActivity()).receiveResult(picker, Activity.RESULT_OK, pickResult(Uri.fromFile(new File(cache, "1.png")),
                Uri.fromFile(new File(cache, "2.png")), Uri.fromFile(new File(cache, "3.png"))));
        waitFor(() -> inDialog("选择了3张图片") != null);
    }
}
