/*
 * Exercises the user centre that OKJOYSDK.openUserCenter opens, and the screens it leads to: phone
 * binding, password change, real-name check, help, customer service, agreement and logout. setUp
 * starts the SdkServer, registers "player1" through ServerApi, and saves that account as the
 * current one so the centre opens logged in. Tests tap widgets through click, wait for a screen
 * with await(Class), and check toasts, dialogs and listener output in results. They also read the
 * server's tables directly (smsCodes for sent codes, accounts for stored fields) to learn codes
 * and confirm what the server stored. The centre field holds whichever SDK Activity is under test,
 * and current reads its content fragment.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioUserCenterActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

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
import soldavio.account.Account;
import soldavio.account.AccountManager;
import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.config.GlobalConfig;
import soldavio.help.CustomerServiceFragment;
import soldavio.help.HelpCenterFragment;
import soldavio.help.ModifyPasswordFragment;
import soldavio.help.UserCenterFragment;
import soldavio.login.PhoneBindFragment;
import soldavio.login.RealNameApi;
import soldavio.login.WebFragment;
import soldavio.model.LoginResult;

/** The user centre, opened through OKJOYSDK, and the screens it opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * Used as the phone number and as the prefix of smsCodes keys, as in PHONE + "/bind" and PHONE
     * + "/find".
     */
    private static final String PHONE = "13900000000";
    private final SdkServer server = new SdkServer();
    /**
     * Shared log of listener calls ("closed", "real name …", "logout …") and of ServerApi errors
     * as "error <code>", in the order they happen.
     */
    private final List<String> results = new ArrayList<>();
    private Activity game;
    /**
     * Set by openUserCentre or directly by a test; current and the finishing checks read it.
     */
    private Activity centre;

    @Before
    public void setUp() throws Exception {
        System.setProperty("soldavio.server", server.start(0));
        // Static flags survive from one test to the next, and the logout test closes account
        // switching, so they are set back to false before each test.
        GlobalConfig.accountSwitchDisabled = false;
        GlobalConfig.debug = false;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        OKJOYSDK sdk = OKJOYSDK.getInstance();
        // The three listeners write to results so tests can check both which callbacks ran and
        // their order.
        sdk.setOpenUserCenterListener(new SoldaVioSdkOpenUserCenterListener() {
            @Override
            public void onClosed(SoldaVioSdkOpenUserCenterCallBackModel model) {
                results.add("closed");
            }
        });
        sdk.setRealNameListener(new SoldaVioSdkRealNameListener() {
            @Override
            public void onSuccess(SoldaVioSdkRealNameCallBackModel model) {
                results.add("real name " + model.isRealName() + " " + model.getAge());
            }
        });
        sdk.setLogoutListener(new SoldaVioSdkLogoutListener() {
            @Override
            public void onSuccess(SoldaVioSdkLogoutCallBackModel model) {
                results.add("logout " + model.getMsg());
            }
        });

        // logged in as a registered account, saved as the login screens save it
        final LoginResult[] login = new LoginResult[1];
        // Registration goes to the server asynchronously; the callback fills login[0] on success,
        // or adds "error <code>" to results on failure.
        ServerApi.register(game, "player1", "secret123", callback(login));
        await(() -> login[0] != null);
        // The account is built and saved the way the login screens save one, so AccountManager and
        // the centre see a logged-in account user.
        Account account = new Account();
        account.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT);
        account.setUserId(login[0].getData().getUserId());
        account.setToken(login[0].getData().getToken());
        account.setAccountName("player1");
        AccountManager.saveAccount(game, account);
        GlobalConfig.isLoggedIn = true;
    }

    @After
    public void tearDown() {
        System.clearProperty("soldavio.server");
        server.stop();
    }

    @Test
    public void bindPhoneThenChangePassword() throws Exception {
        UserCenterFragment home = openUserCentre();
        assertEquals("当前账号：player1", home.accountTextView.getText().toString());
        // Changing the password before a phone is bound is refused locally with a toast; the
        // assertion follows the tap with no wait.
        click(home.modifyPwdButton);
        assertEquals("请先绑定手机号再修改密码", toast());

        click(home.bindingPhoneButton);
        PhoneBindFragment bind = await(PhoneBindFragment.class);
        // Tapping next with an empty phone field is rejected before any server call.
        click(bind.nextButton);
        assertEquals("手机号不能为空", toast());
        bind.phoneEditText.setText(PHONE);
        // The code button asks the server to send a bind code; the test then reads the code the
        // server stored under PHONE + "/bind".
        click(bind.codeEditText.rightButton);
        await(() -> server.table("smsCodes").containsKey(PHONE + "/bind"));
        String code = (String) server.table("smsCodes").get(PHONE + "/bind");
        // Picks a code that differs from the real one: if the server sent "000000" the test types
        // "111111", otherwise it types "000000".
        bind.codeEditText.setText(code.equals("000000") ? "111111" : "000000");
        click(bind.nextButton);
        await(() -> toast().startsWith("手机绑定失败"));
        // The wrong code is refused by the server with code 2005, shown in the toast.
        assertEquals("手机绑定失败 code = 2005 message = 验证码错误", toast());
        bind.codeEditText.setText(code);
        click(bind.nextButton);
        // A successful bind returns to the centre's home screen; the phone is then both in the
        // local account and in the server's account row.
        home = await(UserCenterFragment.class);
        assertEquals("手机绑定成功", toast());
        assertEquals(PHONE, AccountManager.getCurrentAccount(game).getPhone());
        assertEquals(PHONE, account().get("phone"));
        click(home.bindingPhoneButton);
        // Once a phone is bound, the bind button shows the bound number instead of opening the
        // bind screen.
        assertEquals("已绑定手机号：" + PHONE, toast());

        click(home.modifyPwdButton);
        ModifyPasswordFragment modify = await(ModifyPasswordFragment.class);
        // The password screen comes filled with the bound phone, and its code goes to the PHONE +
        // "/find" key.
        assertEquals(PHONE, modify.phoneEditText.getText());
        click(modify.codeEditText.rightButton);
        await(() -> server.table("smsCodes").containsKey(PHONE + "/find"));
        modify.codeEditText.setText((String) server.table("smsCodes").get(PHONE + "/find"));
        // "12345" has 5 characters and is rejected locally, because at least 6 are needed.
        modify.pwdEditText.setText("12345");
        click(modify.sureButton);
        assertEquals("密码不能少于6位", toast());
        modify.pwdEditText.setText("newpass1");
        // Different entries in the two password fields are rejected locally too.
        modify.repwdEditText.setText("newpass2");
        click(modify.sureButton);
        assertEquals("两次输入的密码不一致", toast());
        modify.repwdEditText.setText("newpass1");
        click(modify.sureButton);
        home = await(UserCenterFragment.class);
        assertEquals("密码修改成功", toast());
        // The new password is also stored in the local account.
        assertEquals("newpass1", AccountManager.getCurrentAccount(game).getLoginPassword());

        // the server takes the new password, and no longer the old one
        final LoginResult[] login = new LoginResult[1];
        // Both logins write to a fresh login[0]; a failed call never sets it, so the wait at the
        // second login is met only by the new password.
        ServerApi.login(game, "player1", "secret123", callback(login));
        // The old password is refused with code 2003, recorded by callback in results.
        await(() -> results.contains("error 2003"));
        ServerApi.login(game, "player1", "newpass1", callback(login));
        await(() -> login[0] != null);

        click(home.backButton);
        assertTrue(centre.isFinishing());
        // Leaving the centre finishes its Activity, and "closed" is the last listener call.
        assertEquals("closed", results.get(results.size() - 1));
    }

    @Test
    public void realNameFromTheUserCentre() throws Exception {
        UserCenterFragment home = openUserCentre();
        click(home.realNameButton);
        RealNameApi realName = await(RealNameApi.class);
        // Name and ID number are checked in that order, before any server call.
        click(realName.sureButton);
        assertEquals("真实姓名不能为空", toast());
        realName.nameEditText.setText("张三");
        click(realName.sureButton);
        assertEquals("身份证号不能为空", toast());

        realName.idCardEditText.setText("110101199003071234"); // wrong check digit
        click(realName.sureButton);
        // An invalid identity is reported in a SoldaVioCustomTipsDialog, not a toast, and the
        // dialog is dismissed through its confirm button.
        await(() -> ShadowDialog.getLatestDialog() instanceof SoldaVioCustomTipsDialog);
        assertEquals("实名认证失败：姓名或身份证号无效", dialogMessage());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton));

        realName.idCardEditText.setText("110101199003071233");
        click(realName.sureButton);
        home = await(UserCenterFragment.class);
        assertEquals("实名认证成功", toast());
        // The age comes from the saved account as a string; the test asserts only a lower bound
        // and that the listener reported the same value.
        int age = Integer.parseInt(AccountManager.getCurrentAccount(game).getAge());
        assertTrue(age >= 35);
        assertEquals("real name true " + age, results.get(results.size() - 1));
        assertTrue(AccountManager.getCurrentAccount(game).isRealName());
        // The server's account row records the check as realNameState "1".
        assertEquals("1", account().get("realNameState"));

        // a second visit shows the saved identity, read only
        click(home.realNameButton);
        realName = await(RealNameApi.class);
        assertEquals("110101199003071233", realName.idCardEditText.getText());
        // On a later visit the saved ID number is shown and the submit button is hidden.
        assertEquals(View.GONE, realName.sureButton.getVisibility());
    }

    @Test
    public void realNameActivityInPayModeCancels() throws Exception {
        // The RealNameApi callback is static and set before the Activity starts, so the cancel
        // reaches this test's results.
        RealNameApi.setCallback(new RealNameApi.RealNameCallback() {
            @Override
            public void onSuccess(Account account) {
                results.add("success");
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }
        });
        // The "isPay" extra puts the real-name screen in pay mode, which the fragment exposes as
        // isPay.
        Intent intent = new Intent(game, SoldaVioRealNameActivity.class).putExtra("isPay", true);
        centre = Robolectric.buildActivity(SoldaVioRealNameActivity.class, intent).setup().get();
        RealNameApi realName = await(RealNameApi.class);
        assertTrue(realName.isPay);
        click(realName.backButton);
        assertTrue(centre.isFinishing());
        // Backing out in pay mode reports only a cancel, with no success.
        assertEquals("[cancel]", results.toString());
    }

    @Test
    public void helpCentreCustomerServiceAndAgreement() throws Exception {
        click(openUserCentre().helpButton);
        HelpCenterFragment help = await(HelpCenterFragment.class);
        click(help.customServiceButton);
        CustomerServiceFragment service = await(CustomerServiceFragment.class);
        ListView list = service.listView;
        // The customer-service list has three rows; row 0 is built through the adapter so its
        // title can be read.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("客服QQ", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
        // A long press copies the row's value to the system clipboard and shows a toast.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", toast());

        click(service.backButton);
        help = await(HelpCenterFragment.class);
        click(help.userAgreementButton);
        WebFragment web = await(WebFragment.class);
        // The agreement page is given a data:text/html URL instead of a network address.
        assertTrue(web.url.startsWith("data:text/html"));
    }

    @Test
    public void logoutThroughTheConfirmDialog() throws Exception {
        UserCenterFragment home = openUserCentre();
        click(home.logoutButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", dialogMessage());
        // Cancelling the confirm dialog leaves the user logged in and the centre open.
        click(dialog.findViewById(R.id.cancelButton));
        assertTrue(GlobalConfig.isLoggedIn && !centre.isFinishing());

        click(home.logoutButton);
        // Confirming calls the logout listener, finishes the centre and clears the logged-in flag.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton));
        assertEquals("[logout 已退出登录]", results.toString());
        assertTrue(centre.isFinishing());
        assertFalse(GlobalConfig.isLoggedIn);
        // After a refresh, AccountManager no longer returns a current account.
        AccountManager.refreshAccount(game);
        assertNull(AccountManager.getCurrentAccount(game));

        // with account switching closed, the user centre has no logout
        OKJOYSDK.getInstance().closeAccountSwitch(game, true);
        // openUserCentre builds a new centre Activity here, and with account switching closed its
        // logout button is hidden.
        assertEquals(View.GONE, openUserCentre().logoutButton.getVisibility());
    }

    /** The game opens the user centre; the SDK's user-centre Activity is started and shown. */
    private UserCenterFragment openUserCentre() throws Exception {
        OKJOYSDK.getInstance().openUserCenter(game);
        // Takes the next started intent without checking its class, so it relies on openUserCenter
        // being the last call to start an Activity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        centre = Robolectric.buildActivity(SoldaVioUserCenterActivity.class, intent).setup().get();
        // Returns once UserCenterFragment is resumed.
        return await(UserCenterFragment.class);
    }

    private Map<String, Object> account() {
        // The server keys account rows by user id, so the row is looked up with the current
        // account's id.
        return server.<Map<String, Object>>table("accounts").get(AccountManager.getUserId(game));
    }

    private <T> ApiCallback<T> callback(final T[] result) {
        // Successes fill result[0]; failures are only logged, so a wait on result[0] after an
        // error runs until await gives up.
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T data) {
                result[0] = data;
            }

            @Override
            public void onError(int code, String message) {
                results.add("error " + code);
            }
        };
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null" instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String dialogMessage() {
        // Reads the message view of the most recently shown dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTextView)).getText().toString();
    }

    /** A tap: time moves on first, so the screens' fast-click guard lets it through. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns true only when a click listener ran.
        assertTrue(view.performClick());
    }

    private Fragment current() {
        return centre.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private <T extends Fragment> T await(Class<T> screen) throws Exception {
        // Waits until the content fragment is of the given type and resumed; if that never
        // happens, cast throws for a different screen or returns null for none.
        await(() -> screen.isInstance(current()) && current().isResumed());
        return screen.cast(current());
    }

    /** Runs the main Looper while the stand-in answers on its own thread, for at most 10 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of draining the main Looper and sleeping 20 ms, so about 10 s; it stops
        // early once the condition holds and never fails by itself.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
