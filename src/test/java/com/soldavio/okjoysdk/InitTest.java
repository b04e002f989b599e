/*
 * Checks OKJOYSDK.init against a per-test SdkServer: server config copied into GlobalConfig, the
 * install activation reported once, a login requested before init opening the login screen when
 * init completes, and failure when the game ID meta-data is absent. setUp clears the init and
 * login-request flags and installs an init listener that records each outcome as "success msg" or
 * "failure msg" in results.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;
import soldavio.config.GlobalConfig;

/** Init through OKJOYSDK against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private final SdkServer server = new SdkServer();
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        System.setProperty("soldavio.server", server.start(0));
        // These flags are static, so they are cleared here to make every test start as if init and
        // login had never been asked for.
        GlobalConfig.initSucceeded = false;
        GlobalConfig.loginRequested = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OKJOYSDK.getInstance().setInitListener(new SoldaVioSdkInitListener() {
            @Override
            public void onSuccess(SoldaVioSdkInitCallBackModel model) {
                results.add("success " + model.getMsg());
            }

            @Override
            public void onFailure(SoldaVioSdkInitCallBackModel model) {
                results.add("failure " + model.getMsg());
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("soldavio.server");
        server.stop();
    }

    @Test
    public void initFillsConfigAndTellsTheGame() throws Exception {
        // Entries put in the server's config table are what init is expected to copy; tapClientId
        // is not set by this test.
        server.table("config").put("wxAppId", "wx123");
        server.table("config").put("isDeployed", true);
        // The second argument is passed as null in every test here.
        OKJOYSDK.getInstance().init(activity, null);
        await(() -> !results.isEmpty());

        assertEquals("[success 初始化成功]", results.toString());
        assertTrue(GlobalConfig.initSucceeded);
        assertEquals("wx123", GlobalConfig.wxAppId);
        assertEquals("tap_example_client_id", GlobalConfig.tapClientId);
        assertTrue(GlobalConfig.isDeployed);
    }

    @Test
    public void installActivationIsReportedOnce() throws Exception {
        // The table is fetched before init so that await can watch its size grow.
        Map<String, Integer> activations = server.table("activations");
        OKJOYSDK.getInstance().init(activity, null);
        await(() -> activations.size() == 1);
        // The pauses after each init give a late second activation report time to arrive; the
        // expected "[1]" means one entry whose count is 1.
        pause();
        OKJOYSDK.getInstance().init(activity, null);
        await(() -> results.size() == 2);
        pause();

        assertEquals("[1]", activations.values().toString());
    }

    @Test
    public void aLoginWaitsForInitAndASecondInitOpensNoLoginScreen() throws Exception {
        // login comes before init; the expected login screen starts only once init succeeds.
        OKJOYSDK.getInstance().login(activity);
        OKJOYSDK.getInstance().init(activity, null);
        await(() -> results.size() == 1);
        // getNextStartedActivity consumes the intent, so the null check after the second init
        // proves that no new screen was started.
        assertEquals(SoldaVioLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        OKJOYSDK.getInstance().init(activity, null);
        await(() -> results.size() == 2);
        pause();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void initWithoutGameIdFails() throws Exception {
        // The game ID is removed from the application meta-data that init reads.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("SOLDAVIO_GAME_ID");
        OKJOYSDK.getInstance().init(activity, null);

        // Asserted with no await, so this failure is reported synchronously, before any server
        // call.
        assertEquals("[failure 初始化失败：未配置游戏ID SOLDAVIO_GAME_ID]", results.toString());
    }

    /** Runs the main Looper for 300 ms, so the answers of the calls already sent arrive. */
    private static void pause() throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Up to 500 rounds of idling the main Looper and sleeping 20 ms, about 10 s; it returns
     * silently on timeout and leaves the next assertion to fail.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
