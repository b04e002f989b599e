package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.soldavio.okjoysdk.R;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioUserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdkserver.SdkServer;
import soldavio.account.Account;
import soldavio.account.AccountManager;
import soldavio.config.GlobalConfig;
import soldavio.payment.PaymentWebFragment;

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
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            await(() -> ExampleGameActivity.events.stream().anyMatch(e -> e.startsWith("init")));
            // progress point, role report, save file upload then read, exit confirmed
            for (String button : new String[]{"进度打点", "角色上报", "上传存档", "获取存档"}) {
                int before = ExampleGameActivity.events.size();
                click(game, button);
                await(() -> ExampleGameActivity.events.size() > before);
            }
            // a reward ad, then an interstitial, each played to its close
            click(game, "激励广告");
            await(() -> ExampleGameActivity.events.stream().anyMatch(e -> e.startsWith("reward ad closed")));
            click(game, "插屏广告");
            await(() -> ExampleGameActivity.events.stream().anyMatch(e -> e.startsWith("interstitial ad closed")));
            // pay: the player picks WeChat on the pay screens, opens the pay app and comes back; the
            // stand-in takes no money, so the SDK's order query reports the order unpaid
            signInWithTapTap(game);
            signedInAndRealNamed(game, server);
            click(game, "支付");
            await(() -> shadowOf(game).peekNextStartedActivity() != null);
            Activity pay = Robolectric.buildActivity(SoldaVioPayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
            tapLink(pay, "okgamepay:wxpay");
            await(() -> pay.getFragmentManager().findFragmentById(android.R.id.content) instanceof PaymentWebFragment);
            tapLink(pay, "weixin://");
            tapLink(pay, "okgamepayover:success");
            await(() -> ExampleGameActivity.events.stream().anyMatch(e -> e.startsWith("pay ")));
            // the user centre opens and is closed again; then logout
            click(game, "用户中心");
            Activity centre = Robolectric.buildActivity(SoldaVioUserCenterActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
            centre.findViewById(R.id.backButton).performClick();
            click(game, "注销");
            // login again, with a phone number and the SMS code the stand-in printed
            signInWithPhoneCode(game, server);
            click(game, "退出游戏");
            ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
            System.out.println("[example] the listeners saw: " + ExampleGameActivity.events);
        } finally {
            System.clearProperty("soldavio.server");
            server.stop();
        }
    }

    /**
     * The player taps 登录, agrees to the terms and signs in with TapTap (the TapTap app stand-in
     * authorizes); the real-name screen that follows is left for signedInAndRealNamed.
     */
    static void signInWithTapTap(Activity game) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        game.getWindow().getDecorView().findViewsWithText(found, "登录", View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> v instanceof android.widget.Button).findFirst().get().performClick();
        android.content.Intent intent = shadowOf(game).getNextStartedActivity();
        while (!intent.getComponent().getClassName().endsWith("SoldaVioLoginActivity")) {
            intent = shadowOf(game).getNextStartedActivity();
        }
        Activity login = Robolectric.buildActivity(com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity.class, intent).setup().get();
        await(() -> login.getFragmentManager().findFragmentById(android.R.id.content) instanceof soldavio.login.MainLoginFragment);
        soldavio.login.MainLoginFragment main = (soldavio.login.MainLoginFragment) login.getFragmentManager().findFragmentById(android.R.id.content);
        main.agreementTextView.checkBox.setChecked(true);
        soldavio.util.ClickUtil.isFastClick(); // the fast-click guard forgets earlier tests' taps
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        main.tapButton.performClick();
        await(() -> ExampleGameActivity.events.stream().anyMatch(e -> e.startsWith("login ")));
        while (shadowOf(game).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The player taps 登录, agrees to the terms, asks for an SMS code for a phone number and types it in. */
    static void signInWithPhoneCode(Activity game, SdkServer server) throws Exception {
        long logins = ExampleGameActivity.events.stream().filter(e -> e.startsWith("login success")).count();
        ArrayList<View> found = new ArrayList<>();
        game.getWindow().getDecorView().findViewsWithText(found, "登录", View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> v instanceof android.widget.Button).findFirst().get().performClick();
        android.content.Intent intent = shadowOf(game).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity.class, intent).setup().get();
        await(() -> login.getFragmentManager().findFragmentById(android.R.id.content) instanceof soldavio.login.MainLoginFragment);
        soldavio.login.MainLoginFragment main = (soldavio.login.MainLoginFragment) login.getFragmentManager().findFragmentById(android.R.id.content);
        main.agreementTextView.checkBox.setChecked(true);
        main.phoneEditText.setText("13800000000");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        main.codeButton.performClick();
        await(() -> login.getFragmentManager().findFragmentById(android.R.id.content) instanceof soldavio.login.PhoneCodeLoginFragment);
        soldavio.login.PhoneCodeLoginFragment codeScreen = (soldavio.login.PhoneCodeLoginFragment) login.getFragmentManager().findFragmentById(android.R.id.content);
        codeScreen.codeEditText.setText((String) server.table("smsCodes").get("13800000000/free"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        codeScreen.nextButton.performClick();
        await(() -> ExampleGameActivity.events.stream().filter(e -> e.startsWith("login success")).count() > logins);
    }

    /** The player: signed in as the login screens do (unless already logged in) and real-named on the stand-in. */
    static void signedInAndRealNamed(Activity game, SdkServer server) {
        if (!GlobalConfig.isLoggedIn) {
            Account account = new Account();
            account.setUserId("20001");
            AccountManager.saveAccount(game, account);
            GlobalConfig.isLoggedIn = true;
        }
        server.<Map<String, Object>>table("accounts").computeIfAbsent(AccountManager.getUserId(game), k -> new HashMap<>())
                .put("realNameState", "1");
    }

    /** Plays the browser of the pay screen's WebView: fetches its page from the stand-in and taps the link. */
    @SuppressWarnings("deprecation")
    static void tapLink(Activity pay, String prefix) throws Exception {
        WebView webView = pay.findViewById(R.id.webView);
        URL url = new URL(new URL(System.getProperty("soldavio.server")), new URL(shadowOf(webView).getLastLoadedUrl()).getFile());
        try (InputStream in = url.openStream()) {
            Matcher link = Pattern.compile("href=\"(" + Pattern.quote(prefix) + "[^\"]*)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            link.find();
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the example game's button with this text. */
    static void click(Activity game, String text) {
        ArrayList<View> found = new ArrayList<>();
        game.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Runs the main Looper until the condition holds, for at most 10 seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
