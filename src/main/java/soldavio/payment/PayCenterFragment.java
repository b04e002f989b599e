/*
 * Shows the pay center: a WebView page built from a signed query of product and price data, where
 * the user picks a pay type. The page reports the choice by navigating to an okgamepay: URL; the
 * client intercepts it, and startPayment asks the server to create an order. A returned pay URL is
 * handed to PaymentWebFragment. Server errors, an empty pay URL or the back button finish the host
 * activity, show a message on SoldaVioSdkApplication.currentActivity and report failure through
 * ListenerRegistry.payListener. payConfig and payModel are public fields that must be set before
 * the first start, since loadPayWebPage reads both.
 */
package soldavio.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import soldavio.account.Account;
import soldavio.account.AccountManager;
import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.base.BaseFragment;
import soldavio.help.HelpCenterFragment;
import soldavio.listener.ListenerRegistry;
import soldavio.login.RealNameApi;
import soldavio.model.PayOrderResponse;
import soldavio.model.PayParamsHolder;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;
import soldavio.util.SignUtils;

/**
 * 支付中心fragment
 */
public class PayCenterFragment extends BaseFragment implements View.OnClickListener {
    // 支付配置
    public PayParamsHolder payConfig;
    // 支付模型
    public SoldaVioSdkPayModel payModel;

    // 布局相关的属性
    public View rootView;
    public Button backButton;
    public Button helpButton;
    public WebView webView;
    public TextView versionTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug("SoldaVioPayCenterNewFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.debug("SoldaVioPayCenterNewFragment onCreateView");
        // The layout is inflated only once and kept in rootView, so a later onCreateView returns
        // the same view tree, WebView and loaded page instead of a fresh layout.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(this.activity, "joy_fragment_pay_center_new_layout"), container, false);
            backButton = rootView.findViewById(ResourceUtil.getId(this.activity, "backButton"));
            helpButton = rootView.findViewById(ResourceUtil.getId(activity, "helpButton"));
            webView = rootView.findViewById(ResourceUtil.getId(activity, "webView"));
            versionTextView = rootView.findViewById(ResourceUtil.getId(activity, "versionTextView"));

            WebSettings settings = webView.getSettings();
            // JavaScript is enabled for the page; the chosen pay type comes back only as a
            // navigation to an okgamepay: URL, which the client set in loadPayWebPage catches.
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);

            // The shown version matches the clineVersion value that is sent, and signed, in the
            // pay page URL.
            versionTextView.setText(String.format("v%s", "1.7.1"));
        }

        return rootView;
    }

    @Override
    public void onStart() {
        // The listeners are set on every start; the pay page is loaded on the first start only, so
        // a restart keeps the page, its client and its progress dialog.
        super.onStart();
        // 设置监听器
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        Logger2.debug("SoldaVioPayCenterNewFragment onStart");
        // 加载支付页面
        if (webView.getUrl() == null) {
            loadPayWebPage();
        }
    }

    // 加载支付页面
    public void loadPayWebPage() {
        // A new dialog is made on each call; only the client's onPageFinished or onReceivedError
        // cancels it.
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        // A null or empty description falls back to the configured product name, so the signed
        // value and the URL value are the same string before encoding.
        String productDesc = payModel.getProductDesc();
        if (TextUtils.isEmpty(productDesc)) {
            productDesc = payConfig.getData().getProductName();
        }
        String param = payConfig.getData().getParam();
        String price = payConfig.getData().getPrice();
        String productName = payConfig.getData().getProductName();

        // 按参数名排序后拼接参数值，生成签名
        Map payParams = new HashMap();
        payParams.put("productDesc", productDesc);
        payParams.put("s", "PayApi.webPayViewNew");
        payParams.put("param", param);
        payParams.put("price", price);
        payParams.put("clineVersion", "v1.7.1");
        payParams.put("productName", productName);
        // Keys sort in natural String order: clineVersion, param, price, productDesc, productName,
        // s. Only the values are joined, with no keys or separators. E.g. values "v1.7.1", "p",
        // "6", "d", "n", "PayApi.webPayViewNew" give "v1.7.1p6dnPayApi.webPayViewNew"; a null
        // value is appended as "null".
        List listForPayParams = new ArrayList(payParams.keySet());
        Collections.sort(listForPayParams);
        String signSourcePay = "";
        Iterator iterator = listForPayParams.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            signSourcePay += payParams.get(key);
        }
        // The signature covers the raw values; URL encoding is applied only afterwards.
        String sign = SignUtils.sign(signSourcePay);

        Formatter formatter = new Formatter();
        // Only productDesc and productName are URL-encoded; param and price go into the query
        // unchanged. If encoding throws, any value not yet encoded stays raw.
        try {
            productDesc = URLEncoder.encode(productDesc, "utf-8");
            productName = URLEncoder.encode(productName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The query repeats the six signed values plus sign; 's' and clineVersion are the same
        // literals used when signing.
        formatter.format("%s/?productDesc=%s&s=%s&param=%s&price=%s&clineVersion=%s&productName=%s&sign=%s",
                "https://api.example", productDesc, "PayApi.webPayViewNew", param, price, "v1.7.1", productName, sign);
        String payUrl = formatter.toString();
        Logger2.debug(payUrl);

        webView.loadUrl(payUrl);

        // 设置wenViewClient监听器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The isShowing check stops a second cancel when both onPageFinished and
                // onReceivedError run for one load.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                // The error text is shown as a toast, but the pay center stays open and nothing is
                // sent to payListener.
                String description = error.getDescription().toString();
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
                Logger2.error(description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.debug("url == " + url);

                // A URL such as "okgamepay:alipay" splits into ["okgamepay", "alipay"], so payType
                // is "alipay", and any extra colon-separated parts are ignored. A bare
                // "okgamepay:" splits into one part and starts no payment. Every okgamepay: URL is
                // consumed, so the WebView never tries to load that scheme.
                if (url.startsWith("okgamepay:")) {
                    // 解析url，确定用哪种方式进行支付
                    String[] splitArray = url.split(":");
                    if (splitArray.length >= 2) {
                        String payType = splitArray[1];
                        Logger2.debug("\u652f\u4ed8\u65b9\u5f0f\uff1a" + payType);
                        // 确认支付方式，展示loading动画，进行服务端交互
                        startPayment(payType);
                    }

                    // 拦截url
                    return true;
                }
                // 继续此url的加载
                // 不能拦截url
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Creates a server order for the chosen pay type from the current account's user id, the pay
     * config's order param and the game's order fields in payModel. The callback then either opens
     * PaymentWebFragment with the response or ends the flow with a failure report.
     */
    public final void startPayment(String payType) {
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        final Account account = AccountManager.getCurrentAccount(activity);

        ServerApi.createPayOrder(activity, account.getUserId(),
                payType,
                payConfig.getData().getOrderParam(),
                payModel.getOrderId(),
                payModel.getRoleId(),
                payModel.getRoleName(),
                payModel.getServerId(),
                payModel.getServerName(),
                payModel.getRoleLevel(),
                payModel.getExtraInfo(),
                new ApiCallback<PayOrderResponse>() {
                    @Override
                    public void onError(final int code, String message) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        // Codes 8002 to 8007 show a tips dialog with the server message and wait
                        // for confirm; any other code finishes at once with a toast. In both
                        // branches payListener.onFailure runs right away, before the user answers
                        // the dialog.
                        if (code == 8002
                                || code == 8003
                                || code == 8004
                                || code == 8005
                                || code == 8006
                                || code == 8007) {

                            final SoldaVioCustomTipsDialog tipsDialog = new SoldaVioCustomTipsDialog(activity);
                            tipsDialog.setMessage(message).show();
                            tipsDialog.setOnButtonClickListener(new SoldaVioCustomTipsDialog.OnButtonClickListener() {
                                @Override
                                public void onConfirmClick(View view) {
                                    // This fragment's activity is finished first. Later UI uses
                                    // SoldaVioSdkApplication.currentActivity instead.
                                    activity.finish();
                                    Activity currentActivity = SoldaVioSdkApplication.currentActivity;
                                    // Only 8002 opens the real-name screen; for 8003 to 8007,
                                    // confirm just closes the pay flow.
                                    if (code == 8002) {
                                        // 跳转到实名认证Activity
                                        Intent intent = new Intent(currentActivity, SoldaVioRealNameActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isPay", true);
                                        intent.putExtras(bundle);
                                        currentActivity.startActivity(intent);
                                        // Passing zero for both animations turns off the
                                        // transition into the real-name activity.
                                        currentActivity.overridePendingTransition(0, 0);

                                        // The callback is registered after startActivity. On
                                        // success it only forwards the result to the real-name
                                        // listener and does not retry the payment.
                                        RealNameApi.setCallback(new RealNameApi.RealNameCallback() {
                                            @Override
                                            public void onSuccess(Account account) {
                                                // A null or empty age is reported as 0; a
                                                // non-numeric age makes parseInt throw.
                                                int ageNum = 0;
                                                if (!TextUtils.isEmpty(account.getAge())) {
                                                    ageNum = Integer.parseInt(account.getAge());
                                                }
                                                SoldaVioSdkRealNameCallBackModel callBackModel =
                                                        new SoldaVioSdkRealNameCallBackModel(
                                                                true,
                                                                account.getRealNameId(),
                                                                ageNum);
                                                SoldaVioSdkRealNameListener realNameListener = ListenerRegistry.realNameListener;
                                                if (realNameListener != null) {
                                                    realNameListener.onSuccess(callBackModel);
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                Logger2.debug("\u7528\u6237\u652f\u4ed8\u65f6\u53d6\u6d88\u5b9e\u540d\u8ba4\u8bc1");
                                            }
                                        });

                                    }
                                }

                                @Override
                                public void onCancelClick(View view) {

                                }
                            });
                        } else {
                            activity.finish();
                            Activity currentActivity = SoldaVioSdkApplication.currentActivity;
                            Toast.makeText(currentActivity, message, Toast.LENGTH_SHORT).show();
                        }
                        // The message is rewritten after it was shown, so the dialog or toast
                        // shows the server text while the log and payListener get the longer form,
                        // e.g. "<pay failed text> code = 8003 message = ...".
                        message = String.format("%s code = %s message = %s", ResourceUtil.getString(activity, "joy_string_tips_pay_failed"), code, message);
                        Logger2.error(message);

                        if (ListenerRegistry.payListener != null) {
                            SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message);
                            ListenerRegistry.payListener.onFailure(payCallBackModel);
                        }
                    }

                    @Override
                    public void onSuccess(PayOrderResponse response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }

                        // A response without a pay URL counts as failure: the flow ends as on a
                        // server error, with a fixed message.
                        if (TextUtils.isEmpty(response.getData().getPayUrl())) {
                            activity.finish();
                            Activity currentActivity = SoldaVioSdkApplication.currentActivity;
                            String error = ResourceUtil.getString(currentActivity, "joy_string_tips_pay_url_empty");
                            Logger2.error(error);
                            Toast.makeText(currentActivity, error, Toast.LENGTH_SHORT).show();

                            if (ListenerRegistry.payListener != null) {
                                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), error);
                                ListenerRegistry.payListener.onFailure(payCallBackModel);
                            }
                        } else {
                            // 展示支付页面
                            PaymentWebFragment fragment = new PaymentWebFragment();
                            // The new fragment receives payModel and the order response; it loads
                            // the response's pay URL on its first start.
                            fragment.payModel = PayCenterFragment.this.payModel;
                            fragment.payResult = response;

                            showFragment(fragment, true);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Back counts as a user cancel and is reported through payListener.onFailure with the
        // cancel text, like the other failures.
        if (backButton == v) {
            // 关闭fragment，返回游戏
            activity.finish();
            Activity currentActivity = SoldaVioSdkApplication.currentActivity;
            String str = ResourceUtil.getString(currentActivity, "joy_string_tips_pay_cancel");
            Logger2.debug(str);
            Toast.makeText(currentActivity, str, Toast.LENGTH_SHORT).show();

            if (ListenerRegistry.payListener != null) {
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), str);
                ListenerRegistry.payListener.onFailure(payCallBackModel);
            }
        } else if (helpButton == v) {
            // 打开帮助中心页面
            showFragment(new HelpCenterFragment(), true);
        }
    }

}
