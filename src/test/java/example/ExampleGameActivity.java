/*
 * Exercises the SDK from one Activity and records what comes back. onCreate builds a scrolling
 * column with a log text at the top, registers the SDK listeners, hands the Activity to the SDK
 * and starts init, then adds one button per SDK call; each button builds its request models when
 * tapped. Every listener goes through log, which writes to the shared static events list, the
 * on-screen text and standard output, so a test can tap the buttons and check the list. Each
 * lifecycle override calls super first and then passes the same event on to the SDK singleton.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkAdInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesGetFileCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesUploadFileCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInterstitialAdCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRewardAdCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's Activity using the SDK: it sets the listeners, calls init in onCreate, forwards its
 * lifecycle, and has one button per SDK call. What the listeners get is shown and kept in events.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Static, so it outlives any one Activity and collects events across instances; it is only
     * appended to here. ExampleRun clears it and matches entries by their leading text, for
     * example "login success", so changing a log prefix breaks those waits.
     */
    public static final List<String> events = new ArrayList<>();
    /**
     * The vertical column that holds the log text and every button; addButton appends to it, so it
     * must be set before the first addButton call.
     */
    private LinearLayout buttons;
    /**
     * Must be assigned before any listener can fire, because log appends to it.
     */
    private TextView logView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The log text is added before any button, so it stays at the top of the column with the
        // buttons below it.
        buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        logView = new TextView(this);
        buttons.addView(logView);
        // The column goes inside a ScrollView so that all fourteen buttons stay reachable on a
        // short screen.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(buttons);
        setContentView(scrollView);

        final OKJOYSDK sdk = OKJOYSDK.getInstance();
        // Listeners are registered before onCreate and init, so the init listener is already in
        // place when init reports its result.
        setListeners(sdk);
        // The SDK gets the creation event before init, in the same order as the other lifecycle
        // forwards below.
        sdk.onCreate(this);
        sdk.init(this, null);

        addButton("登录", v -> sdk.login(this));
        addButton("注销", v -> sdk.logout(this));
        addButton("退出游戏", v -> sdk.exitGame(this));
        // A new pay model is built on every tap, so each payment carries a fresh order id from
        // payModel.
        addButton("支付", v -> sdk.pay(this, null, payModel()));
        // The scene string passed here is the same "create" that roleModel sets on the model.
        addButton("角色上报", v -> sdk.submitRoleInfo(this, "create", roleModel()));
        // The placement codes given here are what the ad listeners read back through
        // getPlacementCode.
        addButton("激励广告", v -> sdk.showRewardAd(this, "reward_1"));
        addButton("插屏广告", v -> sdk.showInterstitialAd(this, "interstitial_1"));
        addButton("进度打点", v -> sdk.reportGameProgressPoint(this, "tutorial_done", ""));
        addButton("用户中心", v -> sdk.openUserCenter(this));
        addButton("关闭账号切换", v -> sdk.closeAccountSwitch(this, true));
        addButton("关闭日志", v -> sdk.setLogEnabled(false));
        // Get and upload both use the key "slot1", so a get after an upload reads the slot the
        // upload wrote; the get listener logs it as key = value.
        addButton("获取存档", v -> sdk.getArchivesFile(this, false, "slot1"));
        addButton("上传存档", v -> sdk.uploadArchivesFile(this, "slot1", "{\"level\":3}"));
        addButton("关闭适龄浮窗", v -> sdk.closeAgeRatingFloatWindow(this));
    }

    /**
     * Registers one anonymous listener per SDK callback type. Each callback only turns its model
     * into one line for log; the success and failure texts differ, so a waiting test can match
     * either one, or just the shared start such as "pay ".
     */
    private void setListeners(OKJOYSDK sdk) {
        sdk.setInitListener(new SoldaVioSdkInitListener() {
            @Override
            public void onSuccess(SoldaVioSdkInitCallBackModel model) {
                log("init success: " + model.getMsg());
            }

            @Override
            public void onFailure(SoldaVioSdkInitCallBackModel model) {
                log("init failure: " + model.getMsg());
            }
        });
        sdk.setLoginListener(new SoldaVioSdkLoginListener() {
            @Override
            public void onSuccess(SoldaVioSdkLoginCallBackModel model) {
                log("login success: " + model.getMsg());
            }

            @Override
            public void onFailure(SoldaVioSdkLoginCallBackModel model) {
                log("login failure: " + model.getMsg());
            }
        });
        sdk.setPayListener(new SoldaVioSdkPayListener() {
            @Override
            public void onSuccess(SoldaVioSdkPayCallBackModel model) {
                log("pay success: " + model.getOrderId() + " " + model.getMsg());
            }

            @Override
            public void onFailure(SoldaVioSdkPayCallBackModel model) {
                log("pay failure: " + model.getOrderId() + " " + model.getMsg());
            }
        });
        sdk.setSubmitRoleListener(new SoldaVioSdkSubmitRoleListener() {
            @Override
            public void onSuccess(SoldaVioSdkSubmitRoleCallBackModel model) {
                log("submit role success: " + model.getMsg());
            }

            @Override
            public void onFailure(SoldaVioSdkSubmitRoleCallBackModel model) {
                log("submit role failure: " + model.getMsg());
            }
        });
        sdk.setOpenUserCenterListener(new SoldaVioSdkOpenUserCenterListener() {
            // The user-center listener has only a close callback, and it logs a fixed line without
            // reading the model.
            @Override
            public void onClosed(SoldaVioSdkOpenUserCenterCallBackModel model) {
                log("user center closed");
            }
        });
        sdk.setRealNameListener(new SoldaVioSdkRealNameListener() {
            @Override
            public void onSuccess(SoldaVioSdkRealNameCallBackModel model) {
                // Logs the result of the real-name check, combining the isRealName flag and
                // getAge, for example "real name: true age 34".
                log("real name: " + model.isRealName() + " age " + model.getAge());
            }
        });
        sdk.setLogoutListener(new SoldaVioSdkLogoutListener() {
            @Override
            public void onSuccess(SoldaVioSdkLogoutCallBackModel model) {
                log("logout success: " + model.getMsg());
            }
        });
        sdk.setExitListener(new SoldaVioSdkExitListener() {
            @Override
            public void onSuccess(SoldaVioSdkExitCallBackModel model) {
                log("exit success: " + model.getMsg());
            }

            @Override
            public void onFailure(SoldaVioSdkExitCallBackModel model) {
                log("exit failure: " + model.getMsg());
            }
        });
        // Each of the six reward-ad callbacks logs its placement code, so a single ad shows up as
        // several events; a waiting test can pick the one it needs, such as "reward ad closed".
        sdk.setRewardAdListener(new SoldaVioSdkRewardAdListener() {
            @Override
            public void onAdPlayStart(SoldaVioSdkRewardAdCallBackModel model) {
                log("reward ad start: " + model.getPlacementCode());
            }

            @Override
            public void onAdPlayEnd(SoldaVioSdkRewardAdCallBackModel model) {
                log("reward ad end: " + model.getPlacementCode());
            }

            @Override
            public void onAdRewarded(SoldaVioSdkRewardAdCallBackModel model) {
                log("reward ad rewarded: " + model.getPlacementCode());
            }

            @Override
            public void onAdClosed(SoldaVioSdkRewardAdCallBackModel model) {
                log("reward ad closed: " + model.getPlacementCode());
            }

            @Override
            public void onAdClicked(SoldaVioSdkRewardAdCallBackModel model) {
                log("reward ad clicked: " + model.getPlacementCode());
            }

            @Override
            public void onAdFailed(SoldaVioSdkRewardAdCallBackModel model) {
                log("reward ad failed: " + model.getPlacementCode() + " " + model.getMsg());
            }
        });
        // Same pattern as the reward listener but without a rewarded callback, so an interstitial
        // yields at most five kinds of event.
        sdk.setInterstitialAdListener(new SoldaVioSdkInterstitialAdListener() {
            @Override
            public void onAdPlayStart(SoldaVioSdkInterstitialAdCallBackModel model) {
                log("interstitial ad start: " + model.getPlacementCode());
            }

            @Override
            public void onAdPlayEnd(SoldaVioSdkInterstitialAdCallBackModel model) {
                log("interstitial ad end: " + model.getPlacementCode());
            }

            @Override
            public void onAdClosed(SoldaVioSdkInterstitialAdCallBackModel model) {
                log("interstitial ad closed: " + model.getPlacementCode());
            }

            @Override
            public void onAdClicked(SoldaVioSdkInterstitialAdCallBackModel model) {
                log("interstitial ad clicked: " + model.getPlacementCode());
            }

            @Override
            public void onAdFailed(SoldaVioSdkInterstitialAdCallBackModel model) {
                log("interstitial ad failed: " + model.getPlacementCode() + " " + model.getMsg());
            }
        });
        sdk.setGameProgressPointListener(new SoldaVioSdkGamePointListener() {
            @Override
            public void onSuccess(SoldaVioSdkGamePointCallBackModel model) {
                log("game point success: " + model.getPoint() + " " + model.getMsg());
            }

            @Override
            public void onFailure(SoldaVioSdkGamePointCallBackModel model) {
                log("game point failure: " + model.getPoint() + " " + model.getMsg());
            }
        });
        sdk.setArchivesGetFileListener(new SoldaVioSdkArchivesGetFileListener() {
            @Override
            public void onSuccess(SoldaVioSdkArchivesGetFileCallBackModel model) {
                log("get archives success: " + model.getKey() + " = " + model.getValue());
            }

            @Override
            public void onFailure(SoldaVioSdkArchivesGetFileCallBackModel model) {
                log("get archives failure: " + model.getKey() + " " + model.getMsg());
            }
        });
        sdk.setArchivesUploadFileListener(new SoldaVioSdkArchivesUploadFileListener() {
            @Override
            public void onSuccess(SoldaVioSdkArchivesUploadFileCallBackModel model) {
                log("upload archives success: " + model.getKey() + " " + model.getMsg());
            }

            @Override
            public void onFailure(SoldaVioSdkArchivesUploadFileCallBackModel model) {
                log("upload archives failure: " + model.getKey() + " " + model.getMsg());
            }
        });
        // This listener overrides no method, so nothing from ad initialisation reaches events.
        sdk.setAdInitListener(new SoldaVioSdkAdInitListener() {
        });
    }

    /**
     * Fixed sample product and role values; only the order id changes. It is "game-order-"
     * followed by the current milliseconds, for example "game-order-1234", so two taps within the
     * same millisecond get the same id.
     */
    private SoldaVioSdkPayModel payModel() {
        SoldaVioSdkPayModel model = new SoldaVioSdkPayModel();
        model.setOrderId("game-order-" + System.currentTimeMillis());
        model.setProductId("gem_60");
        model.setProductName("60钻石");
        model.setProductDesc("60钻石");
        model.setRoleId("10001");
        model.setRoleName("勇者");
        model.setRoleLevel("12");
        model.setServerId("1");
        model.setServerName("一区");
        model.setExtraInfo("extra");
        return model;
    }

    /**
     * Sample role data that repeats the role and server fields of payModel, so the payment and the
     * role report describe the same role.
     */
    private SoldaVioSdkRoleModel roleModel() {
        SoldaVioSdkRoleModel model = new SoldaVioSdkRoleModel();
        model.setScene("create");
        model.setRoleId("10001");
        model.setRoleName("勇者");
        model.setRoleLevel("12");
        model.setServerId("1");
        model.setServerName("一区");
        model.setVipLevel("1");
        return model;
    }

    /**
     * Each button calls its listener when tapped; ExampleRun finds buttons by this text, so a
     * label must stay unique among the buttons.
     */
    private void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }

    private void log(String event) {
        // The list comes first, so a test polling events sees an entry even if the text view
        // update has not yet been drawn.
        events.add(event);
        logView.append(event + "\n");
        // The "[game] " prefix separates these lines from the test's own "[example] " output.
        System.out.println("[game] " + event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle forward reaches the SDK singleton through getInstance, not a saved field,
        // and runs after super.
        OKJOYSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OKJOYSDK.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        OKJOYSDK.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OKJOYSDK.getInstance().onRestart(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The low-memory signal also goes to the SDK, after the Activity's own handling.
        OKJOYSDK.getInstance().onLowMemory(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from Activities the SDK started come back to this Activity, so they are passed
        // on with their request and result codes unchanged; unlike the other forwards, this call
        // does not pass the Activity.
        OKJOYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on together with the Activity, in the same order as the
        // platform callback.
        OKJOYSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
