/*
 * One Robolectric test plays a game's part against a local SdkServer whose address it publishes in
 * the soldavio.server system property. It signs in through TapBootstrap with a listener registered
 * first. It then makes five TapFriends calls, each followed by idle() so its answer runs before
 * the next call. Last come licence and DLC calls on TapLicenseServiceImpl, which report through
 * one BridgeCallback. All results and the Android log print to standard output, and nothing is
 * asserted. At the end the activity is paused and stopped, the server is stopped and the property
 * is cleared.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tapsdk.friends.Callback;
import com.tapsdk.friends.ListCallback;
import com.tapsdk.friends.TapFriends;
import com.tapsdk.friends.entities.TapUserRelationship;
import com.tapsdk.friends.exceptions.TapFriendError;
import com.taptap.pay.sdk.library.wrapper.TapLicenseServiceImpl;
import com.tds.common.bridge.BridgeCallback;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;
import com.tds.tapdb.sdk.TapDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import sdkserver.SdkServer;

/**
 * Example of the TapTap parts, doing a game's part: sign-in, friends, licence and DLC, page
 * tracking. The friends calls go to the server stand-in. Run it with
 * mvn -B test -Dtest=TapTapPartsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class TapTapPartsExample {

    @Test
    public void tapTapParts() throws Exception {
        SdkServer server = new SdkServer();
        // The property is set before any SDK call and cleared at the end, because system
        // properties are shared by the whole JVM and would otherwise leak into later tests.
        System.setProperty("soldavio.server", server.start(0));
        // ShadowLog echoes every android.util.Log line to the console, so the SDKs' own logging
        // shows beside the printed results.
        ShadowLog.stream = System.out;
        TapDB.init(RuntimeEnvironment.getApplication());
        // The controller is kept, not just the activity, so the activity can be paused and stopped
        // at the end.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = game.get();

        // The listener is registered before init and login, so the sign-in result has somewhere to
        // go when it arrives.
        TapBootstrap.registerLoginResultListener(new TapLoginResultListener() {
            @Override
            public void loginSuccess(AccessToken token) {
                System.out.println("signed in, token " + token.accessToken);
            }

            @Override
            public void loginFail(TapError error) {
                System.out.println("sign-in failed: " + error.detailMessage);
            }

            @Override
            public void loginCancel() {
                System.out.println("sign-in cancelled");
            }
        });
        TapBootstrap.init(activity, new TapConfig.Builder().withAppContext(activity).withClientId("client-1")
                .withClientSecret("secret").withRegionType(1).build());
        TapBootstrap.login(activity, 0, "public_profile");
        idle();

        // Printed serves both callback kinds. Java picks the single-result onSuccess or the list
        // onSuccess by which interface the called method expects.
        TapFriends.addFriend("player-2", new Printed<Boolean>("follow player-2"));
        idle();
        TapFriends.blockUser("player-3", new Printed<Boolean>("block player-3"));
        idle();
        TapFriends.getFollowingList(0, false, 10, new Printed<TapUserRelationship>("following"));
        idle();
        TapFriends.getBlockList(0, 10, new Printed<TapUserRelationship>("blocked"));
        idle();
        TapFriends.searchUser("player-3", new Printed<TapUserRelationship>("search player-3"));
        idle();

        BridgeCallback bridge = new BridgeCallback() {
            @Override
            public void onResult(String result) {
                System.out.println("licence bridge: " + result);
            }
        };
        TapLicenseServiceImpl licence = new TapLicenseServiceImpl();
        licence.setLicenseCallback(bridge);
        licence.setDLCCallback(bridge);
        licence.check(activity);
        licence.queryDLC(activity, new String[]{"dlc-1", "dlc-2"});
        licence.purchaseDLC(activity, "dlc-1");

        // The licence and DLC calls get no idle() of their own; this sleep only holds the test
        // thread for 1.5 s before teardown begins.
        Thread.sleep(1500);
        // The activity is paused and stopped before the server goes down, and the short sleep lets
        // work started by that teardown finish first.
        game.pause().stop();
        Thread.sleep(200);
        server.stop();
        System.clearProperty("soldavio.server");
    }

    /** Gives the HTTP calls time and runs their answers on the main thread. */
    private static void idle() throws InterruptedException {
        // Thirty rounds of a 10 ms sleep followed by draining the main looper give about 300 ms.
        // During that time, answers posted from background HTTP threads get run on the main
        // thread.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The label given at construction prefixes every printed line, so results from different calls
     * can be told apart.
     */
    private static class Printed<T> implements Callback<T>, ListCallback<T> {
        private final String call;

        Printed(String call) {
            this.call = call;
        }

        @Override
        public void onSuccess(T result) {
            System.out.println(call + ": " + result);
        }

        @Override
        public void onSuccess(List<T> result) {
            System.out.println(call + ": " + result);
        }

        @Override
        public void onFail(TapFriendError error) {
            System.out.println(call + " failed: " + error.detailMessage);
        }
    }
}
