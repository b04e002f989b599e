/*
 * Exercises OKJOYSDK.pay with SdkServer answering: the argument and login checks, the minor
 * spending limits, the real-name requirement, the review-build flow and the web payment pages.
 * signIn puts an account record in the server and saves it as the local current account;
 * openPayCenter builds SoldaVioPayActivity from the intent the game activity started. choose
 * fetches the page that a WebView last loaded from the server and passes a matching link to the
 * WebView's client, as a user tap would. Pay outcomes come from the pay listener, while the
 * server's orders table shows each order's status.
 */
package com.soldavio.okjoysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdkserver.SdkServer;
import soldavio.account.Account;
import soldavio.account.AccountManager;
import soldavio.config.GlobalConfig;
import soldavio.database.DatabaseManager;
import soldavio.order.OrderDao;
import soldavio.order.OrderRecord;
import soldavio.payment.PayCenterFragment;
import soldavio.payment.PaymentWebFragment;

/** Pay through OKJOYSDK: the checks, the pay screens, the order and its status query, the review build. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final SdkServer server = new SdkServer();
    private final List<String> results = new ArrayList<>();
    private Activity game;
    private Activity payActivity;
    /**
     * The controller is kept so a test can drive the pay screen's lifecycle, as in the return from
     * the wallet app.
     */
    private ActivityController<SoldaVioPayActivity> payScreen;

    @Before
    public void setUp() throws Exception {
        System.setProperty("soldavio.server", server.start(0));
        // Static state is cleared so that login, the review build and minor limits are off unless
        // a test turns them on.
        DatabaseManager.instance = null;
        GlobalConfig.isLoggedIn = false;
        GlobalConfig.isDeployed = false;
        GlobalConfig.minorPayLimitEnabled = false;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        OKJOYSDK.getInstance().setPayListener(new SoldaVioSdkPayListener() {
            @Override
            public void onSuccess(SoldaVioSdkPayCallBackModel model) {
                // Both lines carry the game's order id, which is empty for the order-id check in
                // payChecks.
                results.add("success " + model.getOrderId() + " " + model.getMsg());
            }

            @Override
            public void onFailure(SoldaVioSdkPayCallBackModel model) {
                results.add("failure " + model.getOrderId() + " " + model.getMsg());
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("soldavio.server");
        server.stop();
    }

    @Test
    public void unpaidOrderIsReportedAsFailure() throws Exception {
        signIn(true, null);
        // Choosing wxpay on the pay center leads to the PaymentWebFragment, whose page links
        // onward to the wallet.
        PaymentWebFragment payment = orderWith("okgamepay:wxpay");
        follow(payment.webView, "weixin://");
        // back from the wallet app: the pay page is not loaded again under a new loading dialog
        payScreen.pause().stop().restart().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Map<String, Object> order = onlyOrder();
        // The order is also kept locally, keyed by the server's orderNo, with the game order id,
        // product, price and pay type.
        OrderRecord kept = OrderDao.queryByOrderNo(game, (String) order.get("orderNo"));
        assertEquals("g-1 gem_60 6.0 wxpay", kept.getGameOrderId() + " " + kept.getProductId() + " " + kept.getPrice() + " " + kept.getPayType());

        // The page reports success, but the server order still has status 0, so the status query
        // makes the SDK report failure.
        follow(payment.webView, "okgamepayover:success");
        await(() -> !results.isEmpty());
        assertEquals("[failure g-1 支付失败：订单未支付]", results.toString());
        assertTrue(payActivity.isFinishing());
        assertEquals(0, order.get("status"));
    }

    @Test
    public void orderMarkedPaidIsReportedAsSuccess() throws Exception {
        signIn(true, null);
        PaymentWebFragment payment = orderWith("okgamepay:alipay");
        follow(payment.webView, "alipays://");
        // The server order's status is set to 1 before the success link, so the status query finds
        // it paid.
        onlyOrder().put("status", 1);
        follow(payment.webView, "okgamepayover:success");
        await(() -> !results.isEmpty());
        assertEquals("[success g-1 支付成功]", results.toString());
    }

    @Test
    public void orderWithoutRealNameOpensTheRealNameScreen() throws Exception {
        // The account is not real-named, so the server refuses the order with code 8002.
        signIn(false, null);
        choose(openPayCenter(payModel()).webView, "okgamepay:wxpay");
        await(() -> !results.isEmpty());
        assertEquals("[failure g-1 支付失败： code = 8002 message = 根据国家规定，充值前请先完成实名认证]", results.toString());
        confirm(latestTips("根据国家规定，充值前请先完成实名认证"));
        assertTrue(payActivity.isFinishing());
        Intent realName = shadowOf(game).getNextStartedActivity();
        assertEquals(SoldaVioRealNameActivity.class.getName(), realName.getComponent().getClassName());
        // The real-name screen is started from the game activity with the pay flag set.
        assertTrue(realName.getBooleanExtra("isPay", false));
    }

    @Test
    public void payChecks() throws Exception {
        // Called before signIn, so it fails on the login check.
        OKJOYSDK.getInstance().pay(game, null, payModel());
        signIn(true, null);
        SoldaVioSdkPayModel noProduct = payModel();
        noProduct.setProductId("");
        OKJOYSDK.getInstance().pay(game, null, noProduct);
        SoldaVioSdkPayModel noOrder = payModel();
        noOrder.setOrderId("");
        // The empty order id also shows up in the failure line, hence the double space in the
        // expected text.
        OKJOYSDK.getInstance().pay(game, null, noOrder);
        SoldaVioSdkPayModel unknownProduct = payModel();
        unknownProduct.setProductId("gem_1");
        OKJOYSDK.getInstance().pay(game, null, unknownProduct);
        // Three checks answer at once; the unknown product gem_1 is refused by the server, so the
        // test waits for all four results.
        await(() -> results.size() == 4);
        assertEquals("[failure g-1 支付失败：未登录, failure g-1 支付失败：商品ID不能为空, failure  支付失败：订单号不能为空, failure g-1 商品不存在]",
                results.toString());
    }

    @Test
    public void minorsSeeTheLimitAndUnderEightCannotPay() throws Exception {
        GlobalConfig.minorPayLimitEnabled = true;
        // Age "7" falls under the under-8 rule, which refuses payment after the tip is confirmed.
        signIn(true, "7");
        // an empty stored tip, read back as a string of its own, gives the built-in one
        game.getSharedPreferences("soldavio_config", Context.MODE_PRIVATE).edit().putString("minor_pay_under_8", new String()).commit();
        OKJOYSDK.getInstance().pay(game, null, payModel());
        confirm(latestTips("根据国家新闻出版署《关于防止沉迷网络游戏的通知》，本游戏不为未满8周岁的用户提供游戏充值服务。"));
        assertEquals("[failure g-1 根据国家新闻出版署《关于防止沉迷网络游戏的通知》，本游戏不为未满8周岁的用户提供游戏充值服务。]", results.toString());

        // a stored tip replaces the built-in one; after it the pay screen opens
        game.getSharedPreferences("soldavio_config", Context.MODE_PRIVATE).edit().putString("minor_pay_under_16", "单次充值不超过50元").commit();
        // Age "12" falls under the under-16 rule, which only shows the stored tip.
        signIn(true, "12");
        OKJOYSDK.getInstance().pay(game, null, payModel());
        confirm(latestTips("单次充值不超过50元"));
        showPayScreen();
        // Still one result, so the under-16 tip and the opening of the pay screen report nothing
        // to the game.
        assertEquals(1, results.size());
    }

    @Test
    public void reviewBuildConfirmsThenOrdersWithoutPaying() throws Exception {
        // With isDeployed set, pay asks for confirmation and creates the order without any pay
        // screen.
        GlobalConfig.isDeployed = true;
        signIn(true, null);
        OKJOYSDK.getInstance().pay(game, null, payModel());
        SoldaVioCustomTipsDialog ask = latestTips("是否确定支付？");
        // Only this question shows a cancel button; cancelling it reports a user cancel to the
        // game.
        assertEquals(View.VISIBLE, ask.findViewById(R.id.cancelButton).getVisibility());
        ask.findViewById(R.id.cancelButton).performClick();
        assertEquals("[failure g-1 用户取消支付]", results.toString());

        OKJOYSDK.getInstance().pay(game, null, payModel());
        confirm(latestTips("是否确定支付？"));
        confirm(latestTips("审核模式下单成功"));
        assertEquals("[failure g-1 用户取消支付, success g-1 审核模式下单成功]", results.toString());
        // The order exists on the server with the game's order id but stays at status 0, since
        // nothing was paid.
        assertEquals("g-1 0", onlyOrder().get("gameOrderNo") + " " + onlyOrder().get("status"));
    }

    /** Signs in as the login job does: an account on the server, saved as the current one. */
    private void signIn(boolean realNamed, String age) {
        // realNameState "1" marks the account as real-named; the server's answer to the order
        // depends on it.
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("userId", "10001");
        record.put("realNameState", realNamed ? "1" : "0");
        server.table("accounts").put("10001", record);
        Account account = new Account();
        account.setUserId("10001");
        // A null age is used where the test does not involve minor limits.
        account.setAge(age);
        AccountManager.saveAccount(game, account);
        GlobalConfig.isLoggedIn = true;
    }

    private static SoldaVioSdkPayModel payModel() {
        SoldaVioSdkPayModel model = new SoldaVioSdkPayModel();
        model.setOrderId("g-1");
        model.setProductId("gem_60");
        model.setProductName("60钻石");
        model.setRoleId("r-1");
        model.setRoleName("勇者");
        model.setRoleLevel("12");
        model.setServerId("1");
        model.setServerName("一区");
        model.setExtraInfo("extra");
        return model;
    }

    /** The game pays; the pay screen the SDK starts is shown. */
    private PayCenterFragment openPayCenter(SoldaVioSdkPayModel model) throws Exception {
        OKJOYSDK.getInstance().pay(game, null, model);
        return showPayScreen();
    }

    private PayCenterFragment showPayScreen() throws Exception {
        // peek waits without consuming the intent, so getNextStartedActivity can still take it
        // next.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        payScreen = Robolectric.buildActivity(SoldaVioPayActivity.class, intent).setup();
        payActivity = payScreen.get();
        return await(PayCenterFragment.class);
    }

    private PaymentWebFragment orderWith(String payType) throws Exception {
        choose(openPayCenter(payModel()).webView, payType);
        return await(PaymentWebFragment.class);
    }

    private void follow(WebView webView, String prefix) throws Exception {
        // After the link is handed over, the Looper is idled once so the work it posts runs before
        // the caller goes on.
        choose(webView, prefix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the browser: fetches the page the WebView shows from the stand-in and taps its link. */
    @SuppressWarnings("deprecation")
    private void choose(WebView webView, String prefix) throws Exception {
        // Only the path and query of the last loaded URL are kept and resolved against this test's
        // server address; for example "/pay?x=1" becomes the server base plus "/pay?x=1".
        URL url = new URL(new URL(System.getProperty("soldavio.server")), new URL(shadowOf(webView).getLastLoadedUrl()).getFile());
        String page;
        try (InputStream in = url.openStream()) {
            // The \A delimiter makes the whole stream a single token, so next() returns the entire
            // page.
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Pattern.quote makes characters such as ":" and "." in the prefix match literally; the
        // group is the full href value that starts with the prefix.
        Matcher link = Pattern.compile("href=\"(" + Pattern.quote(prefix) + "[^\"]*)\"").matcher(page);
        // On failure, the message shows the fetched page.
        assertTrue(page, link.find());
        // Uses the String overload of shouldOverrideUrlLoading, which is deprecated, hence the
        // suppression above.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1));
    }

    private Map<String, Object> onlyOrder() {
        Map<String, Map<String, Object>> orders = server.table("orders");
        // Each test here makes at most one order; the map returned is the one that
        // orderMarkedPaidIsReportedAsSuccess writes status 1 into.
        assertEquals(1, orders.size());
        return orders.values().iterator().next();
    }

    private SoldaVioCustomTipsDialog latestTips(String message) throws Exception {
        // Waits until the newest dialog is a tips dialog and is showing before its message is
        // compared.
        await(() -> ShadowDialog.getLatestDialog() instanceof SoldaVioCustomTipsDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
        return (SoldaVioCustomTipsDialog) dialog;
    }

    private static void confirm(Dialog dialog) {
        assertTrue(dialog.findViewById(R.id.confirmButton).performClick());
    }

    private <T> T await(Class<T> screen) throws Exception {
        // Requiring isResumed keeps a fragment that is still mid-transition from being returned.
        await(() -> screen.isInstance(payActivity.getFragmentManager().findFragmentById(android.R.id.content))
                && payActivity.getFragmentManager().findFragmentById(android.R.id.content).isResumed());
        return screen.cast(payActivity.getFragmentManager().findFragmentById(android.R.id.content));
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
