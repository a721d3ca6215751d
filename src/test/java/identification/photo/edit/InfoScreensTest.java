package identification.photo.edit;

import static identification.photo.edit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.youth.banner.Banner;

import identification.photo.edit.activty.AboutActivity;
import identification.photo.edit.activty.ArticleDetailActivity;
import identification.photo.edit.activty.FeedbackActivity;
import identification.photo.edit.activty.PrivacyActivity;
import identification.photo.edit.activty.SimplePlayer;
import identification.photo.edit.ad.AdConfig;
import identification.photo.edit.ad.AdPrefs;
import identification.photo.edit.fragment.SettingFragment;
import identification.photo.edit.fragment.Tab3Frament;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/** J10 articles, J11 settings, J12 privacy, J13 feedback, J14 about, J15 player. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    private StandInServer server;

    // ShadowWebView keeps only the last script
    @Implements(WebView.class)
    public static class ScriptLog extends ShadowWebView {
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
        }
    }

    @Before
    public void noAds() {
        AdConfig.adsBlocked = true;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static View openTab(int tab, Class<?> type) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(tab);
        waitFor(() -> true);
        return ((Fragment) main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get()).requireView();
    }

    private static String title(Activity activity) {
        return ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTitleView().getText().toString();
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean tipShows(String text) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    private static WebView privacy(int type) {
        return Robolectric.buildActivity(PrivacyActivity.class, new Intent(App.getContext(), PrivacyActivity.class)
                .putExtra("type", type)).setup().get().findViewById(R.id.webView);
    }

    @Test
    public void articlesTabOpensACleanedArticle() throws Exception {
        View page = openTab(2, Tab3Frament.class);
        assertEquals(5, ((Banner<?, ?>) page.findViewById(R.id.banner1)).getRealCount());
        RecyclerView list = page.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        Activity main = (Activity) page.getContext();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Activity article = Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(((TextView) row.findViewById(R.id.title)).getText().toString(), title(article));
        ShadowWebView web = shadowOf((WebView) article.findViewById(R.id.webView));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("width=\"100%\""));
        assertFalse(html.contains("href"));
        assertFalse(html.contains("style="));
        assertFalse(html.contains("reply-read"));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndTheSwitchIsKept() throws Exception {
        View page = openTab(3, SettingFragment.class);
        Activity main = (Activity) page.getContext();
        Object[][] rows = {{R.id.about, AboutActivity.class, -1}, {R.id.feedback, FeedbackActivity.class, -1},
                {R.id.privacy, PrivacyActivity.class, 0}, {R.id.agreement, PrivacyActivity.class, 1}};
        for (Object[] row : rows) {
            page.findViewById((int) row[0]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            assertEquals(row[2], started.getIntExtra("type", -1));
        }
        Switch adNotice = page.findViewById(R.id.adNotice);
        assertTrue(adNotice.isChecked());
        adNotice.performClick();
        assertFalse(AdPrefs.isAdNoticeOpen());
        assertFalse(((Switch) openTab(3, SettingFragment.class).findViewById(R.id.adNotice)).isChecked());
    }

    @Test
    public void privacyPolicyShowsTheServerTextElseTheBundledPage() throws Exception {
        server = TestSupport.startServer();
        ShadowWebView served = shadowOf(privacy(0));
        waitFor(() -> served.getLastLoadDataWithBaseURL() != null);
        assertTrue(served.getLastLoadDataWithBaseURL().data.startsWith("<h3>隐私政策</h3>"));
        assertNull(served.getLastLoadedUrl());
        int port = server.port();
        server.stop();
        // empty content, no policy for this app (code 404), then the server down
        for (String policies : new String[]{"{\"identification.photo.edit\": \"\"}", "{}", null}) {
            server = null;
            if (policies != null) {
                File data = File.createTempFile("server-data", ".json");
                Files.write(data.toPath(), ("{\"configs\": {}, \"policies\": " + policies + "}").getBytes("UTF-8"));
                server = StandInServer.start(port, data);
            }
            ShadowWebView web = shadowOf(privacy(0));
            waitFor(() -> web.getLastLoadedUrl() != null);
            assertEquals("file:///android_asset/privacy_policy.html", web.getLastLoadedUrl());
            assertNull(web.getLastLoadDataWithBaseURL());
            stopServer();
        }
    }

    @Test
    @Config(shadows = ScriptLog.class)
    public void userAgreementShowsTheBundledPageAndFillsIt() {
        ScriptLog.scripts.clear();
        WebView view = privacy(1);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertEquals(List.of("setCompany('" + App.getContext().getString(R.string.companyname) + "')",
                "textModify('" + App.getContext().getString(R.string.app_name) + "')"), ScriptLog.scripts);
    }

    @Test
    public void feedbackNeedsBothFieldsThenSucceedsAndCloses() {
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.etContent);
        EditText phone = activity.findViewById(R.id.etphonenum);
        for (EditText filled : new EditText[]{null, content, phone}) {
            if (filled != null) {
                filled.setText("13800000000");
            }
            activity.findViewById(R.id.btnSubmit).performClick();
            // the click debouncer lets the next tap through once the looper has run
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tipShows(filled == phone ? "提交成功" : "请先填写意见或者联系方式"));
            assertEquals(filled == phone, activity.isFinishing());
        }
        assertEquals("", content.getText().toString());
    }

    @Test
    public void aboutShowsTheVersion() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.1", ((TextView) activity.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void playerPlaysTheFileAndBackLeavesFullScreenFirst() throws Exception {
        File video = new File(App.getContext().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[64]);
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(5000, 100));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        Activity activity = Robolectric.buildActivity(SimplePlayer.class, new Intent(App.getContext(), SimplePlayer.class)
                .putExtra("title", "Demo").putExtra("rawId", video.getPath())).setup().get();
        ShadowMediaPlayer shadow = shadowOf(players.get(0));
        assertEquals(source, shadow.getDataSource());
        waitFor(() -> shadow.getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals("Demo", title(activity));
        NiceVideoPlayer player = activity.findViewById(R.id.video_player);
        assertNotNull(find(player, "Demo"));

        find(player, "全屏").performClick();
        assertTrue(player.b());
        activity.onBackPressed();
        assertFalse(player.b());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
