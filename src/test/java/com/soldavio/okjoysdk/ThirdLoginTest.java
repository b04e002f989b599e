/*
 * Exercises the SDK's TapTap, WeChat and QQ sign-ins end to end under Robolectric. Each test first
 * sets that provider's static app answer to a failing case, opens the login screen through
 * OKJOYSDK.login, taps the matching button and checks the failure toast. It then switches the
 * answer to AUTHORIZE, taps again, and checks that the login listener reports success and that the
 * saved account carries the right login type. setUp starts the SdkServer, resets static SDK state
 * and runs init before each test, and tearDown restores the answers and stops the server. The
 * helpers share the game and loginActivity fields, and every wait runs the main Looper between
 * checks.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.wxapi.WXEntryActivity;
import com.tapsdk.bootstrap.TapBootstrapImpl;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;
import soldavio.account.AccountManager;
import soldavio.config.GlobalConfig;
import soldavio.database.DatabaseManager;
import soldavio.login.MainLoginFragment;
import soldavio.util.ClickUtil;

/** TapTap, WeChat and QQ sign-in from the main login screen, over the app stand-ins and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    /**
     * One server per test instance: setUp starts it and publishes the value start returns as the
     * soldavio.server property, and tearDown stops it.
     */
    private final SdkServer server = new SdkServer();
    /**
     * Lines written by the login listener in call order, such as "success 10001" or "failure
     * <msg>"; tests compare its toString, for example "[success 10001]".
     */
    private final List<String> results = new ArrayList<>();
    /**
     * The host Activity passed to init and login; Activities the SDK starts are read back from its
     * shadow.
     */
    private Activity game;
    /**
     * Set by openLogin and read by current to find the fragment on show.
     */
    private Activity loginActivity;

    @Before
    public void setUp() throws Exception {
        System.setProperty("soldavio.server", server.start(0));
        // These statics outlive a test, so they are reset before init runs; if initSucceeded
        // stayed true from an earlier test, the init wait below would return at once.
        DatabaseManager.instance = null;
        GlobalConfig.initSucceeded = false;
        GlobalConfig.loginRequested = false;
        GlobalConfig.isLoggedIn = false;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before init and login so that both listener calls land in results.
        OKJOYSDK.getInstance().setLoginListener(new SoldaVioSdkLoginListener() {
            @Override
            public void onSuccess(SoldaVioSdkLoginCallBackModel model) {
                results.add("success " + model.getUserId());
            }

            @Override
            public void onFailure(SoldaVioSdkLoginCallBackModel model) {
                results.add("failure " + model.getMsg());
            }
        });
        OKJOYSDK.getInstance().init(game, null);
        // Waits up to about 10 s for init to set the flag; await never fails on its own, so a
        // failed init shows up later as a failed assertion.
        await(() -> GlobalConfig.initSucceeded);
    }

    @After
    public void tearDown() {
        // The app answers are static and the tests leave failing ones set, so each is put back to
        // AUTHORIZE for the next test.
        TapBootstrapImpl.appAnswer = TapBootstrapImpl.AppAnswer.AUTHORIZE;
        WXAPIFactory.appAnswer = WXAPIFactory.AppAnswer.AUTHORIZE;
        Tencent.appAnswer = Tencent.AppAnswer.AUTHORIZE;
        System.clearProperty("soldavio.server");
        server.stop();
    }

    @Test
    public void tapTapLogin() throws Exception {
        // First round: a cancelled TapTap sign-in must end in a failure toast.
        TapBootstrapImpl.appAnswer = TapBootstrapImpl.AppAnswer.CANCEL;
        MainLoginFragment main = openLogin();
        click(main.tapButton);
        // Waiting on the prefix and then comparing the full text tells "no toast yet" apart from
        // "wrong toast".
        await(() -> toast().startsWith("TapTap登录失败"));
        assertEquals("TapTap登录失败 code = 3 message = 已取消登录", toast());

        TapBootstrapImpl.appAnswer = TapBootstrapImpl.AppAnswer.AUTHORIZE;
        click(main.tapButton);
        await(() -> !results.isEmpty());
        // Only the success line is present, so the cancelled round never called onFailure.
        assertEquals("[success 10001]", results.toString());
        assertEquals(SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP, AccountManager.getCurrentAccount(game).getLoginType());
    }

    @Test
    public void weChatLoginThroughTheResultActivity() throws Exception {
        // With DENY, the refusal reaches the SDK only once WXEntryActivity is built from the
        // intent that was started for it.
        WXAPIFactory.appAnswer = WXAPIFactory.AppAnswer.DENY;
        MainLoginFragment main = openLogin();
        click(main.wxButton);
        openWeChatResult();
        await(() -> toast().startsWith("微信登录失败"));
        assertEquals("微信登录失败 code = 2 message = WeChat auth failed: errCode = -4", toast());

        WXAPIFactory.appAnswer = WXAPIFactory.AppAnswer.AUTHORIZE;
        click(main.wxButton);
        openWeChatResult();
        await(() -> !results.isEmpty());
        assertEquals("[success 10001]", results.toString());
        assertEquals(SoldaVioSdkLoginType.LOGIN_TYPE_WECHART, AccountManager.getCurrentAccount(game).getLoginType());
        // A successful sign-in also finishes the login Activity.
        assertTrue(loginActivity.isFinishing());
    }

    @Test
    public void qqLogin() throws Exception {
        // QQ's failing answer is FAIL; its toast carries the error text in the message.
        Tencent.appAnswer = Tencent.AppAnswer.FAIL;
        MainLoginFragment main = openLogin();
        click(main.qqButton);
        await(() -> toast().startsWith("QQ登录"));
        assertEquals("QQ登录失败 code = 1 message = QQ login onError: -6 QQ sign-in failed", toast());

        Tencent.appAnswer = Tencent.AppAnswer.AUTHORIZE;
        click(main.qqButton);
        await(() -> !results.isEmpty());
        assertEquals("[success 10001]", results.toString());
        assertEquals(SoldaVioSdkLoginType.LOGIN_TYPE_QQ, AccountManager.getCurrentAccount(game).getLoginType());
    }

    /** The game calls login; the SDK's login Activity is started and shown, its three buttons on (init gave the ids). */
    private MainLoginFragment openLogin() throws Exception {
        // login only starts the Activity; Robolectric does not create it, so the next line builds
        // it from the started intent.
        OKJOYSDK.getInstance().login(game);
        loginActivity = Robolectric.buildActivity(SoldaVioLoginActivity.class, nextStarted(SoldaVioLoginActivity.class)).setup().get();
        // The buttons are read from the fragment, so the wait is for MainLoginFragment to be both
        // in the content container and resumed.
        await(() -> current() instanceof MainLoginFragment && current().isResumed());
        MainLoginFragment main = (MainLoginFragment) current();
        for (View button : new View[]{main.wxButton, main.qqButton, main.tapButton}) {
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        // The agreement box is ticked here, before any of the tests tap one of the three buttons.
        main.agreementTextView.checkBox.setChecked(true);
        return main;
    }

    /** The WeChat app answers by starting the game's WXEntryActivity, as Android would. */
    private void openWeChatResult() throws Exception {
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted(WXEntryActivity.class)).setup();
    }

    /** The next Activity started with this class, skipping others (e.g. the real-name screen after a login). */
    private Intent nextStarted(Class<?> activity) throws Exception {
        // A one-element array lets the lambda store the intent it finds.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each call removes the intent from the shadow's queue, so non-matching intents are
            // dropped for good; a match stays in found[0] and ends the wait.
            Intent intent = shadowOf(game).getNextStartedActivity();
            if (intent != null && activity.getName().equals(intent.getComponent().getClassName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Fragment current() {
        return loginActivity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so the startsWith checks inside await
        // do not throw before the first toast.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * A tap: time moves on first, so the screens' fast-click guard lets it through (the clock
     * restarts with each test, so the guard is first made to forget other tests' taps).
     */
    private static void click(View view) {
        ClickUtil.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns true only when a click listener ran, so this also checks that the
        // button has one.
        assertTrue(view.performClick());
    }

    /** Runs the main Looper while the stand-ins answer, for at most 10 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each draining the main Looper and then sleeping 20 ms, so about 10 s
        // in all; the sleep gives other threads time to answer, and the loop stops as soon as the
        // condition holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
