package identification.photo.edit;

import static identification.photo.edit.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;

import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import identification.photo.edit.activty.*;
import identification.photo.edit.ad.AdConfig;

import java.io.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowDialog;

/** J1 consent, J2 splash with the config server, J3 main screen; the first test is the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartFlowTest {

    @Before
    public void resetConfig() {
        AdConfig.adsBlocked = false;
        AdConfig.adMode = 0;
        AdConfig.setAppName("1");
        AdConfig.setThreeKey(null);
    }

    @After
    public void stop() {
        stopServer();
    }

    private Activity follow(Activity from, Class<? extends Activity> expected) throws Exception {
        Activity activity = Robolectric.buildActivity(expected, startedActivity(from, expected)).setup().get();
        System.out.println("screen reached: " + expected.getSimpleName());
        return activity;
    }

    @Test
    public void agreeingGoesThroughTheServerConfigToTheMainScreen() throws Exception {
        startServer(serverData());
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("screen reached: StartActivity (consent dialog)");
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.btn_agree).performClick();
        assertTrue(start.isFinishing());

        MainActivity main = (MainActivity) follow(follow(start, LauncherActivity.class), MainActivity.class);
        // the server's entry for this app sets the prompt mode and keeps ads on
        assertFalse(AdConfig.adsBlocked);
        assertEquals(2, AdConfig.adMode);
        assertEquals(4, ((QMUITabSegment) main.findViewById(R.id.tabs)).getTabCount());

        waitFor(() -> main.getWindow().getDecorView().getWidth() > 0);
        File file = new File("target/screenshots/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            snapshot(main.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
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
        startedActivity(again, LauncherActivity.class);
    }

    @Test
    public void serverAnswerCanTurnAdsOff() throws Exception {
        // status 0 with this channel's entry at 1.1 hides the ads outright
        startServer(serverData().replace("\"status\": \"1\"", "\"status\": \"0\"").replace("\"three\": \"887654321\"", "\"three\": \"1.1\""));
        follow(Robolectric.buildActivity(LauncherActivity.class).setup().get(), MainActivity.class);
        assertTrue(AdConfig.adsBlocked);
    }

    @Test
    public void serverDownStillEndsOnMainScreen() throws Exception {
        follow(Robolectric.buildActivity(LauncherActivity.class).setup().get(), MainActivity.class);
        // no code id arrived, so the ads stay off
        assertTrue(AdConfig.adsBlocked);
    }

    @Test
    public void tabBarSwitchesPages() throws Exception {
        AdConfig.adsBlocked = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3);
        waitFor(() -> true);
        assertEquals(3, pager.getCurrentItem());
    }
}
