package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Starts the example game against the server stand-in. Run it with
 * mvn -B test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer();
        String url = server.start(0);
        System.setProperty("soldavio.server", url);
        System.out.println("[example] server stand-in at " + url);
        try {
            ExampleGameActivity.events.clear();
            Robolectric.buildActivity(ExampleGameActivity.class).setup();
            await(() -> ExampleGameActivity.events.stream().anyMatch(e -> e.startsWith("init")));
            System.out.println("[example] the listeners saw: " + ExampleGameActivity.events);
        } finally {
            System.clearProperty("soldavio.server");
            server.stop();
        }
    }

    /** Runs the main Looper until the condition holds, for at most 10 seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
