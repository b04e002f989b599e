package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.soldavio.okjoysdk.R;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioUserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdkserver.SdkServer;
import soldavio.help.ModifyPasswordFragment;
import soldavio.help.UserCenterFragment;
import soldavio.login.MainLoginFragment;
import soldavio.login.PhoneCodeLoginFragment;
import soldavio.login.RealNameApi;
import soldavio.payment.PaymentWebFragment;

/**
 * Starts the example game against the server stand-in and plays it as a player would, tapping the
 * game's buttons and the SDK's screens. Run it with
 * mvn -B test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private static final String PHONE = "13800000000";
    private static final List<String> events = ExampleGameActivity.events;

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer();
        String url = server.start(0);
        System.setProperty("soldavio.server", url);
        System.out.println("[example] server stand-in at " + url);
        try {
            events.clear();
            Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            await(after(0, "init"));

            // login with a phone number and the SMS code the player reads (the stand-in prints it)
            int from = tap(game, "登录");
            Activity login = open(game, SoldaVioLoginActivity.class);
            MainLoginFragment main = screen(login, MainLoginFragment.class);
            main.agreementTextView.checkBox.setChecked(true);
            main.phoneEditText.setText(PHONE);
            click(main.codeButton);
            PhoneCodeLoginFragment codeScreen = screen(login, PhoneCodeLoginFragment.class);
            codeScreen.codeEditText.setText(sms(server, PHONE + "/free"));
            click(codeScreen.nextButton);
            await(after(from, "login success"));

            // the real-name screen that follows the login: name and an id card number
            RealNameApi realName = screen(open(game, SoldaVioRealNameActivity.class), RealNameApi.class);
            realName.nameEditText.setText("张三");
            realName.idCardEditText.setText("110101199003071233");
            click(realName.sureButton);
            await(after(from, "real name"));

            // role report, progress point, save file up and back, a reward ad and an interstitial
            String[][] jobs = {{"角色上报", "submit role"}, {"进度打点", "game point"}, {"上传存档", "upload archives"},
                    {"获取存档", "get archives"}, {"激励广告", "reward ad closed"}, {"插屏广告", "interstitial ad closed"}};
            for (String[] job : jobs) {
                await(after(tap(game, job[0]), job[1]));
            }

            // pay: WeChat on the pay screen, into the pay app and back; the stand-in takes no
            // money, so the SDK's order query reports the order unpaid
            from = tap(game, "支付");
            Activity pay = open(game, SoldaVioPayActivity.class);
            tapLink(pay, "okgamepay:wxpay");
            screen(pay, PaymentWebFragment.class);
            tapLink(pay, "weixin://");
            tapLink(pay, "okgamepayover:success");
            await(after(from, "pay "));

            // the user centre: change the password with an SMS code, then close it; then logout
            from = tap(game, "用户中心");
            Activity centre = open(game, SoldaVioUserCenterActivity.class);
            click(screen(centre, UserCenterFragment.class).modifyPwdButton);
            ModifyPasswordFragment modify = screen(centre, ModifyPasswordFragment.class);
            click(modify.codeEditText.rightButton);
            modify.codeEditText.setText(sms(server, PHONE + "/find"));
            modify.pwdEditText.setText("newpass1");
            modify.repwdEditText.setText("newpass1");
            click(modify.sureButton);
            click(screen(centre, UserCenterFragment.class).backButton);
            System.out.println("[example] user centre: " + ShadowToast.getTextOfLatestToast());
            await(after(from, "user center closed"));
            await(after(tap(game, "注销"), "logout"));

            // sign in again, with TapTap (the TapTap app stand-in authorizes)
            from = tap(game, "登录");
            main = screen(open(game, SoldaVioLoginActivity.class), MainLoginFragment.class);
            main.agreementTextView.checkBox.setChecked(true);
            click(main.tapButton);
            await(after(from, "login success"));

            from = tap(game, "退出游戏");
            click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton));
            await(after(from, "exit"));
            System.out.println("[example] the listeners saw: " + events);
        } finally {
            System.clearProperty("soldavio.server");
            server.stop();
        }
    }

    /** Taps the example game's button with this text; gives the number of events seen before. */
    static int tap(Activity game, String text) {
        ArrayList<View> found = new ArrayList<>();
        game.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        int before = events.size();
        click(found.stream().filter(v -> v instanceof Button).findFirst().get());
        return before;
    }

    /** A tap: time moves on first, so the screens' fast-click guard lets it through. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Shows the next SDK Activity of this class the game started (others, e.g. a later real-name screen, skipped). */
    static Activity open(Activity game, Class<? extends Activity> type) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(game).getNextStartedActivity();
            if (intent != null && type.getName().equals(intent.getComponent().getClassName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** The screen (fragment) of this class, once the SDK Activity shows it. */
    static <T extends Fragment> T screen(Activity host, Class<T> type) throws Exception {
        await(() -> type.isInstance(host.getFragmentManager().findFragmentById(android.R.id.content))
                && host.getFragmentManager().findFragmentById(android.R.id.content).isResumed());
        return type.cast(host.getFragmentManager().findFragmentById(android.R.id.content));
    }

    /** The player reads the SMS code the stand-in sent (for phone/purpose). */
    static String sms(SdkServer server, String key) throws Exception {
        await(() -> server.table("smsCodes").containsKey(key));
        return (String) server.table("smsCodes").get(key);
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

    /** Holds once a listener event starting with prefix came at or after index from. */
    static BooleanSupplier after(int from, String prefix) {
        return () -> events.subList(from, events.size()).stream().anyMatch(e -> e.startsWith(prefix));
    }

    /** Runs the main Looper until the condition holds, for at most 10 seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
