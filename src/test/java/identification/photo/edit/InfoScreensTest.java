package identification.photo.edit;

import static identification.photo.edit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.youth.banner.Banner;

import identification.photo.edit.activty.*;
import identification.photo.edit.ad.*;
import identification.photo.edit.fragment.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

/** J10 articles, J11 settings, J12 privacy, J13 feedback, J14 about, J15 player. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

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
    public void stop() {
        stopServer();
    }

    private static String title(Activity activity) {
        return ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTitleView().getText().toString();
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

        Activity article = Robolectric.buildActivity(ArticleDetailActivity.class,
                startedActivity((Activity) page.getContext(), ArticleDetailActivity.class)).setup().get();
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
        Object[][] rows = {{R.id.about, AboutActivity.class, -1}, {R.id.feedback, FeedbackActivity.class, -1},
                {R.id.privacy, PrivacyActivity.class, 0}, {R.id.agreement, PrivacyActivity.class, 1}};
        for (Object[] row : rows) {
            page.findViewById((int) row[0]).performClick();
            assertEquals(row[2], startedActivity((Activity) page.getContext(), (Class<?>) row[1]).getIntExtra("type", -1));
        }
        Switch adNotice = page.findViewById(R.id.adNotice);
        assertTrue(adNotice.isChecked());
        adNotice.performClick();
        assertFalse(AdPrefs.isAdNoticeOpen());
        assertFalse(((Switch) openTab(3, SettingFragment.class).findViewById(R.id.adNotice)).isChecked());
    }

    @Test
    public void privacyPolicyShowsTheServerTextElseTheBundledPage() throws Exception {
        startServer(serverData());
        ShadowWebView served = shadowOf(privacy(0));
        waitFor(() -> served.getLastLoadDataWithBaseURL() != null);
        assertTrue(served.getLastLoadDataWithBaseURL().data.startsWith("<h3>隐私政策</h3>"));
        assertNull(served.getLastLoadedUrl());
        // empty content, no policy for this app (code 404), then the server down
        for (String policies : new String[]{"{\"identification.photo.edit\": \"\"}", "{}", null}) {
            stopServer();
            if (policies != null) {
                startServer("{\"configs\": {}, \"policies\": " + policies + "}");
            }
            ShadowWebView web = shadowOf(privacy(0));
            waitFor(() -> web.getLastLoadedUrl() != null);
            assertEquals("file:///android_asset/privacy_policy.html", web.getLastLoadedUrl());
            assertNull(web.getLastLoadDataWithBaseURL());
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
        content.setText("13800000000");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertNotNull(inDialog("请先填写意见或者联系方式"));
        assertFalse(activity.isFinishing());
        // the click debouncer lets the next tap through once the looper has run
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.etphonenum)).setText("13800000000");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertNotNull(inDialog("提交成功"));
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
        assertNotNull(findText(player, "Demo"));

        findText(player, "全屏").performClick();
        assertTrue(player.b());
        activity.onBackPressed();
        assertFalse(player.b());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
