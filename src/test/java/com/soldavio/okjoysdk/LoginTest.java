/*
 * Drives the login screens of SoldaVioLoginActivity through OKJOYSDK.login: phone-code login,
 * account registration, password login with a saved account, and visitor login behind an
 * activation code, with SdkServer answering. setUp resets the database singleton and global flags,
 * blanks the third-party app ids in the server config, runs init and waits for it to succeed.
 * Helpers build the login Activity from the intent the game activity started, tap views after
 * moving the clock on, and wait until a given fragment is the resumed content. The login
 * listener's outcome goes to results, while error text is read from the latest toast.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioActivationCodeDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;
import soldavio.account.AccountManager;
import soldavio.config.GlobalConfig;
import soldavio.database.DatabaseManager;
import soldavio.login.AccountLoginFragment;
import soldavio.login.AccountRegisterFragment;
import soldavio.login.MainLoginFragment;
import soldavio.login.PhoneCodeLoginFragment;
import soldavio.login.WebFragment;
import soldavio.util.ClickUtil;

/** Login through OKJOYSDK and the login screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final SdkServer server = new SdkServer();
    private final List<String> results = new ArrayList<>();
    private Activity game;
    /**
     * The login Activity built by the latest openLogin call; current() reads its fragments.
     */
    private Activity loginActivity;

    @Before
    public void setUp() throws Exception {
        System.setProperty("soldavio.server", server.start(0));
        // Dropping the singleton makes the next use build the database afresh for this test.
        DatabaseManager.instance = null;
        GlobalConfig.initSucceeded = false;
        GlobalConfig.loginRequested = false;
        GlobalConfig.isLoggedIn = false;
        // The server hands back empty ids for these providers in every test.
        for (String key : new String[]{"wxAppId", "qqAppId", "tapClientId", "tapClientSecret"}) {
            server.table("config").put(key, "");
        }
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ClickUtil.isFastClick(); // see tearDown
        OKJOYSDK.getInstance().setLoginListener(new SoldaVioSdkLoginListener() {
            @Override
            public void onSuccess(SoldaVioSdkLoginCallBackModel model) {
                // The boolean is whether the token is empty, so "false" means a token came back.
                results.add("success " + model.getUserId() + " " + model.getToken().isEmpty());
            }

            @Override
            public void onFailure(SoldaVioSdkLoginCallBackModel model) {
                results.add("failure " + model.getMsg());
            }
        });
        OKJOYSDK.getInstance().init(game, null);
        // Every test opens the login screen, which needs init to have succeeded first.
        await(() -> GlobalConfig.initSucceeded);
    }

    /**
     * The screens' fast-click guard keeps the last tap's time in a static, and Robolectric starts
     * the clock afresh for each test: set it now (above) and leave it at a late time, so each
     * test's first tap counts.
     */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        ClickUtil.isFastClick();
        System.clearProperty("soldavio.server");
        server.stop();
    }

    @Test
    public void phoneCodeLogin() throws Exception {
        MainLoginFragment main = openLogin();
        click(main.codeButton);
        // With the agreement unticked the agreement check answers first, before the phone number
        // is even looked at.
        assertEquals("请先阅读并同意用户协议和隐私政策", toast());
        main.agreementTextView.checkBox.setChecked(true);
        click(main.codeButton);
        assertEquals("手机号不能为空", toast());

        // the user agreement opens from its link, with the page the server names
        clickSpan(main.agreementTextView.textView, 0);
        // The agreement link opens a WebFragment whose url holds the page content as a data: URL.
        WebFragment web = await(WebFragment.class);
        assertTrue(web.url.startsWith("data:text/html"));
        click(web.closeButton);
        // Fetched again because the fragment now shown after closing is whatever sits in the
        // content view.
        main = await(MainLoginFragment.class);

        main.phoneEditText.setText("13800000000");
        click(main.codeButton);
        PhoneCodeLoginFragment codeScreen = await(PhoneCodeLoginFragment.class);
        // The server keeps the issued code under "<phone>/free".
        String code = (String) server.table("smsCodes").get("13800000000/free");
        // A code that surely differs from the issued one: "111111" if the server issued "000000",
        // otherwise "000000".
        codeScreen.codeEditText.setText(code.equals("000000") ? "111111" : "000000");
        click(codeScreen.nextButton);
        // The wrong-code answer comes from the server, so the test waits for its toast before
        // checking the full text with code 2005.
        await(() -> toast().contains("验证码错误"));
        assertEquals("手机号登录失败 code = 2005 message = 验证码错误", toast());

        // The field's right button asks for a new code; the old one is held in code, and the wait
        // ends when the stored code changes.
        click(codeScreen.codeEditText.rightButton);
        await(() -> !code.equals(server.table("smsCodes").get("13800000000/free")));
        codeScreen.codeEditText.setText((String) server.table("smsCodes").get("13800000000/free"));
        click(codeScreen.nextButton);
        await(() -> !results.isEmpty());

        assertEquals("[success 10001 false]", results.toString());
        // A successful login finishes the login Activity.
        assertTrue(loginActivity.isFinishing());
        assertTrue(GlobalConfig.isLoggedIn);
        assertEquals("13800000000", AccountManager.getCurrentAccount(game).getPhone());
        // not real-named yet: the real-name screen follows, as a must, in login mode
        Intent realName = shadowOf(game).getNextStartedActivity();
        assertEquals(SoldaVioRealNameActivity.class.getName(), realName.getComponent().getClassName());
        assertTrue(realName.getBooleanExtra("isLogin", false) && realName.getBooleanExtra("isMust", false));

        // next time the number is in the saved list
        main = openLogin();
        // The phone number is read back as a single saved phone-code account.
        assertEquals(1, main.phoneListView.getAdapter().getCount());
        assertEquals(SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE, main.phoneAccounts.get(0).getLoginType());
    }

    @Test
    public void registerChecksAndTakenName() throws Exception {
        AccountRegisterFragment register = openRegister();
        View view = register.getView();
        // The checks fire in a fixed order (empty account, empty password, then a password shorter
        // than 6) and one toast is shown per tap.
        click(view.findViewById(R.id.sureButton));
        assertEquals("账号不能为空", toast());
        field(view, R.id.accountEditText).setText("player1");
        click(view.findViewById(R.id.sureButton));
        assertEquals("密码不能为空", toast());
        // Five characters, one short of the minimum.
        field(view, R.id.passwordEditText).setText("12345");
        click(view.findViewById(R.id.sureButton));
        assertEquals("密码不能少于6位", toast());

        field(view, R.id.passwordEditText).setText("secret123");
        click(view.findViewById(R.id.sureButton));
        await(() -> !results.isEmpty());
        assertEquals("[success 10001 false]", results.toString());
        // registerReports counts one report for the newly registered user.
        Map<String, Integer> reports = server.table("registerReports");
        await(() -> !reports.isEmpty());
        assertEquals("[1]", reports.values().toString());

        // Registering the same name again is refused by the server with code 2002.
        view = openRegister().getView();
        field(view, R.id.accountEditText).setText("player1");
        field(view, R.id.passwordEditText).setText("another1");
        click(view.findViewById(R.id.sureButton));
        await(() -> toast().startsWith("账号注册失败"));
        assertEquals("账号注册失败 code = 2002 message = 账号已存在", toast());
    }

    @Test
    public void accountLoginWithSavedAccount() throws Exception {
        View view = openRegister().getView();
        field(view, R.id.accountEditText).setText("player1");
        field(view, R.id.passwordEditText).setText("secret123");
        click(view.findViewById(R.id.sureButton));
        await(() -> !results.isEmpty());
        // Cleared so the later await waits for the login result, not the registration's.
        results.clear();

        view = openAccountLogin().getView();
        field(view, R.id.accountEditText).setText("player1");
        // One character off the registered password, which the server refuses with code 2003.
        field(view, R.id.passwordEditText).setText("secret124");
        click(view.findViewById(R.id.loginButton));
        await(() -> toast().startsWith("账号登录失败"));
        assertEquals("账号登录失败 code = 2003 message = 账号或密码错误", toast());

        // the registered account is in the saved list; picking it fills name and password
        ListView list = view.findViewById(R.id.accountListView);
        assertEquals(1, list.getAdapter().getCount());
        click(field(view, R.id.accountEditText).rightButton);
        // Row 0 is the account registered above; picking it refills the password field, which the
        // next assert checks.
        list.performItemClick(null, 0, 0);
        assertEquals("secret123", field(view, R.id.passwordEditText).getText());
        click(view.findViewById(R.id.loginButton));
        await(() -> !results.isEmpty());

        assertEquals("[success 10001 false]", results.toString());
        assertEquals("player1", AccountManager.getCurrentAccount(game).getAccountName());
    }

    @Test
    public void visitorLoginPassesTheActivationCodeGate() throws Exception {
        // The code maps to an empty value until a user redeems it; afterwards it holds that user's
        // id (asserted at the end).
        server.table("activationCodes").put("GOOD-CODE", "");
        MainLoginFragment main = openLogin();
        main.agreementTextView.checkBox.setChecked(true);
        click(main.visitorButton);
        await(() -> ShadowDialog.getLatestDialog() instanceof SoldaVioActivationCodeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((EditText) dialog.findViewById(R.id.codeEditText)).setText("BAD-CODE");
        click(dialog.findViewById(R.id.submitButton));
        await(() -> toast().equals("激活失败 激活码无效"));
        // A bad code leaves the dialog open and sends nothing to the login listener.
        assertTrue(results.isEmpty() && dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.codeEditText)).setText("GOOD-CODE");
        click(dialog.findViewById(R.id.submitButton));
        await(() -> !results.isEmpty());

        assertEquals("[success 10001 false]", results.toString());
        assertEquals(SoldaVioSdkLoginType.LOGIN_TYPE_VISITOR, AccountManager.getCurrentAccount(game).getLoginType());
        assertEquals("10001", server.table("activationCodes").get("GOOD-CODE"));
    }

    /** The game calls login; the SDK's login Activity is started and shown. */
    private MainLoginFragment openLogin() throws Exception {
        OKJOYSDK.getInstance().login(game);
        // The intent the SDK started from the game activity is taken, and thereby consumed, and
        // used to build the login Activity through setup so it reaches the resumed state.
        Intent intent = shadowOf(game).getNextStartedActivity();
        loginActivity = Robolectric.buildActivity(SoldaVioLoginActivity.class, intent).setup().get();
        return await(MainLoginFragment.class);
    }

    private AccountLoginFragment openAccountLogin() throws Exception {
        MainLoginFragment main = openLogin();
        // The agreement is ticked first, because the login buttons refuse to go on without it, as
        // phoneCodeLogin shows.
        main.agreementTextView.checkBox.setChecked(true);
        click(main.accountButton);
        return await(AccountLoginFragment.class);
    }

    /** The register link shows on platform okgame-hwb. */
    private AccountRegisterFragment openRegister() throws Exception {
        // The platform value is written into the game's package meta-data before the login screens
        // are opened.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("SOLDAVIO_PLATFORM", "okgame-hwb");
        clickSpan(openAccountLogin().getView().findViewById(R.id.registerTextView), 0);
        return await(AccountRegisterFragment.class);
    }

    private static String toast() {
        // String.valueOf turns "no toast yet" into the text "null", so the startsWith and contains
        // checks in the await conditions don't throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static SoldaVioCustomEditText field(View view, int id) {
        return view.findViewById(id);
    }

    /** A tap: time moves on first, so the screens' fast-click guard lets it through. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns true only when a click listener handled the tap, so a dead button
        // fails here.
        assertTrue(view.performClick());
    }

    private static void clickSpan(TextView textView, int index) {
        Spanned text = (Spanned) textView.getText();
        // Calls the chosen ClickableSpan's onClick with the text view, as a tap on that link
        // would.
        text.getSpans(0, text.length(), ClickableSpan.class)[index].onClick(textView);
    }

    private Fragment current() {
        // The login screens are framework Fragments placed in android.R.id.content.
        return loginActivity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private <T extends Fragment> T await(Class<T> screen) throws Exception {
        // Requiring isResumed keeps a fragment that is still mid-transition from being returned.
        await(() -> screen.isInstance(current()) && current().isResumed());
        return screen.cast(current());
    }

    /** Runs the main Looper while the stand-in answers on its own thread, for at most 10 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Returns silently after 500 rounds, so the assertion that follows is what reports a
        // timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
