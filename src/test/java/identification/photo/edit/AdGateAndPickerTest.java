package identification.photo.edit;

import static identification.photo.edit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import identification.photo.edit.activty.ArticleDetailActivity;
import identification.photo.edit.ad.AdActivity;
import identification.photo.edit.ad.AdConfig;
import identification.photo.edit.ad.AdPrefs;
import identification.photo.edit.ad.DislikeDialog;
import identification.photo.edit.fragment.Tab3Frament;
import identification.photo.edit.fragment.Tab4Fragment;
import identification.photo.edit.fragment.TestFragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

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

    /** Main screen on the 报考须知 tab; the home tab (an AdFragment too) stays alive behind it. */
    private MainActivity mainOnArticles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        waitFor(() -> true);
        return main;
    }

    private void tapArticle(MainActivity main) throws Exception {
        Fragment tab3 = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Tab3Frament).findFirst().get();
        RecyclerView list = tab3.requireView().findViewById(R.id.list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> true);
    }

    private static void assertArticleOpened(Activity main) {
        assertEquals(ArticleDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blockedAdsOpenTheArticleAtOnce() throws Exception {
        AdConfig.adsBlocked = true;
        MainActivity main = mainOnArticles();
        tapArticle(main);
        assertNull(ShadowDialog.getLatestDialog());
        assertArticleOpened(main);
    }

    @Test
    public void promptCancelWaitsAndWatchingNoAdOpensTheArticleOnce() throws Exception {
        MainActivity main = mainOnArticles();
        tapArticle(main);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("观看广告可以解锁所有功能哦！", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());

        tapArticle(main);
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertArticleOpened(main);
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
    public void dislikeListsLeafReasonsAndPickingOneEmptiesTheBanner() {
        Activity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout banner = new FrameLayout(a);
        banner.addView(new View(a));
        DislikeDialog dialog = new DislikeDialog(a, new DislikeInfo(Arrays.asList(new FilterWord("A"),
                new FilterWord("B", new FilterWord("B1"), new FilterWord("B2")), new FilterWord("C")), null));
        List<String> picked = new ArrayList<>();
        dialog.setFilterSelectListener(word -> {
            picked.add(word.getName());
            banner.removeAllViews();
        });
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
        assertEquals(0, banner.getChildCount());
    }

    private static FragmentActivity clickPickIn(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.requireView().findViewById(fragment instanceof TestFragment ? R.id.btn_pick_images : R.id.topbar_right_btn).performClick();
        return host;
    }

    @Test
    public void testFragmentShowsHowManyPicturesWerePicked() throws Exception {
        TestFragment fragment = new TestFragment();
        FragmentActivity host = clickPickIn(fragment);
        Intent picker = shadowOf(host).getNextStartedActivity();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(host.getCacheDir(), "1.png")));
        for (int i = 2; i <= 3; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(new File(host.getCacheDir(), i + ".png"))));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, data);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(shadowOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).innerText().contains("选择了3张图片"));
    }

    @Test
    public void tab4PickButtonAsksForOnePicture() {
        Intent picker = shadowOf(clickPickIn(new Tab4Fragment())).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertFalse(picker.hasExtra(Intent.EXTRA_ALLOW_MULTIPLE));
    }
}
