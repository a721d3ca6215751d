package identification.photo.edit;

import static identification.photo.edit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import identification.photo.edit.activty.LauncherActivity;
import identification.photo.edit.activty.StartActivity;
import identification.photo.edit.ad.AdConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * J1 consent, J2 splash with the config server, J3 main screen tabs. The first test is also the
 * README's start command: it prints the screens reached and writes target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartFlowTest {
    private StandInServer server;

    @Before
    public void resetConfig() {
        AdConfig.adsBlocked = false;
        AdConfig.adMode = 0;
        AdConfig.setAppName("1");
        AdConfig.setThreeKey(null);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the activity a screen asked for and returns it. */
    private Activity follow(Activity from, Class<? extends Activity> expected) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, next).setup().get();
        System.out.println("screen reached: " + expected.getSimpleName());
        return activity;
    }

    @Test
    public void agreeingGoesThroughTheServerConfigToTheMainScreen() throws Exception {
        server = TestSupport.startServer();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("screen reached: StartActivity (consent dialog)");
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.btn_agree).performClick();
        assertTrue(start.isFinishing());

        Activity launcher = follow(start, LauncherActivity.class);
        MainActivity main = (MainActivity) follow(launcher, MainActivity.class);
        // The server's entry for this app sets the prompt mode and keeps ads on.
        assertFalse(AdConfig.adsBlocked);
        assertEquals(2, AdConfig.adMode);
        assertEquals(4, ((QMUITabSegment) main.findViewById(R.id.tabs)).getTabCount());

        waitFor(() -> main.getWindow().getDecorView().getWidth() > 0);
        View root = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/screenshots/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    @Test
    public void consentIsAskedOnceAndRefusingCloses() throws Exception {
        StartActivity refused = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());

        Robolectric.buildActivity(StartActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        ShadowDialog.reset();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverAnswerCanTurnAdsOff() throws Exception {
        File data = File.createTempFile("server-data", ".json");
        String json = new String(Files.readAllBytes(new File("stubs/standin/server-data.json").toPath()), StandardCharsets.UTF_8);
        // status 0 with this channel's entry at 1.1 hides the ads outright
        Files.write(data.toPath(), json.replace("\"status\": \"1\"", "\"status\": \"0\"")
                .replace("\"three\": \"887654321\"", "\"three\": \"1.1\"").getBytes(StandardCharsets.UTF_8));
        int port = java.net.URI.create(App.getContext().getString(R.string.server_base_url)).getPort();
        server = StandInServer.start(port, data);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        follow(launcher, MainActivity.class);
        assertTrue(AdConfig.adsBlocked);
    }

    @Test
    public void serverDownStillEndsOnMainScreen() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        follow(launcher, MainActivity.class);
        // No code id arrived, so the ads stay off.
        assertTrue(AdConfig.adsBlocked);
    }

    @Test
    public void tabBarSwitchesPages() throws Exception {
        AdConfig.adsBlocked = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        for (int i : new int[]{3, 1, 2, 0}) {
            tabs.selectTab(i);
            waitFor(() -> true);
            assertEquals(i, pager.getCurrentItem());
        }
    }
}
