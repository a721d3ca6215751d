package identification.photo.edit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Shared by the tests: the stand-in server on the port of the server_base_url setting, and a
 * wait that lets background work post back to the main looper.
 */
public final class TestSupport {

    public static StandInServer startServer() throws Exception {
        int port = URI.create(App.getContext().getString(R.string.server_base_url)).getPort();
        return StandInServer.start(port, new File("stubs/standin/server-data.json"));
    }

    /** Runs the main looper, its clock moving on with real time, until the condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }

    private TestSupport() {
    }
}
