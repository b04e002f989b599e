package soldavio.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.account.Account;
import soldavio.account.AccountManager;
import soldavio.base.BaseFragment;
import soldavio.listener.ListenerRegistry;
import soldavio.model.PayOrderResponse;
import soldavio.order.OrderDao;
import soldavio.order.OrderQueryService;
import soldavio.order.OrderRecord;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

/**
 * 支付页面
 */
public class PaymentWebFragment extends BaseFragment implements View.OnClickListener {
    // 显示支付页面的返回数据
    public PayOrderResponse payResult;

    // 支付模型
    public SoldaVioSdkPayModel payModel;

    // 是否需要去查询订单
    public boolean orderQueryNeeded = false;

    // 是否已经打开支付界面
    public boolean payLaunched = false;

    // 保存失败的原因
    public String failureMessage;

    // 布局相关属性
    public View rootView;
    public Button closeButton;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug("SoldaVioPaymentWebFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.debug("SoldaVioPaymentWebFragment onCreateView");
        // Inflated once and reused; the close button listener is attached here, so it is set only
        // once, together with the view.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(this.activity, "joy_fragment_payment_layout"), container, false);
            closeButton = rootView.findViewById(ResourceUtil.getId(this.activity, "closeButton"));
            closeButton.setOnClickListener(this);

            webView = rootView.findViewById(ResourceUtil.getId(this.activity, "webView"));
            // setInitialScale(100) starts the page at 100 percent zoom.
            webView.setInitialScale(100);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
        }

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.debug("SoldaVioPaymentWebFragment onStart");
        // Loaded on the first start only: a return from the wallet app keeps the page and its
        // client.
        if (webView.getUrl() == null) {
            loadPaymentUrl();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug("SoldaVioPaymentWebFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.debug("SoldaVioPaymentWebFragment onPause");
    }

    /**
     * 加载支付的url，对支付结果进行监听
     */
    public void loadPaymentUrl() {
        final Account account = AccountManager.getCurrentAccount(activity);
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        // payResult must be set and hold a non-empty pay URL; PayCenterFragment opens this
        // fragment only in that case.
        webView.loadUrl(payResult.getData().getPayUrl());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog != null && progressDialog.isShowing()) {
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

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                String description = error.getDescription().toString();
                Logger2.error(description);

                // The error only records failureMessage. The page stays open until the close
                // button or an okgamepayover: URL closes it, and that close reports the message.
                failureMessage = description;
            }

            /**
             *  1. 拦截打开第三方支付软件的URL，并直接打开
             *  2. 处理web页面返回的支付结果
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.debug("url == " + url);

                // Every navigation checked here cancels the loading dialog first, whichever branch
                // follows.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                if (!payLaunched && (url.startsWith("weixin://") || url.startsWith("alipays://"))) {
                    try {
                        // Set before startActivity so the finally block can tell whether the
                        // launch threw, since the catch resets it to false.
                        orderQueryNeeded = true;
                        // 打开第三方支付页面，前提是已安装了微信或支付宝
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        orderQueryNeeded = false;
                        e.printStackTrace();
                        String errorMsg = e.getMessage();
                        if (url.startsWith("weixin://")) {
                            errorMsg = ResourceUtil.getString(activity, "joy_string_tips_wechat_not_install");
                        } else if (url.startsWith("alipays://")) {
                            errorMsg = ResourceUtil.getString(activity, "joy_string_tips_alipay_not_install");
                        }
                        failureMessage = errorMsg;
                        Logger2.error(errorMsg);
                    } finally {
                        // A successful launch saves the order locally and leaves the
                        // page open. A failed launch closes the page with the message set in the
                        // catch.
                        if (orderQueryNeeded) {
                            // 需要查询是否支付成功，保存订单信息到本地
                            Logger2.debug("\u8c03\u8d77\u652f\u4ed8\u754c\u9762\uff0c\u4fdd\u5b58\u8ba2\u5355\u4fe1\u606f");
                            payLaunched = true;

                            OrderRecord orderRecord = new OrderRecord();
                            orderRecord.setUserId(account.getUserId());
                            orderRecord.setSdkOrderId(payResult.getData().getOrderNo());
                            orderRecord.setGameOrderId(payModel.getOrderId());
                            orderRecord.setProductId(payModel.getProductId());
                            orderRecord.setProductName(payModel.getProductName());
                            // The amount arrives as a string and is parsed here; a non-numeric
                            // amount makes parseFloat throw a NumberFormatException from the
                            // finally block.
                            orderRecord.setPrice(Float.parseFloat(payResult.getData().getAmount()));
                            orderRecord.setPayType(payResult.getData().getPayType());

                            // 保存到本地
                            OrderDao.insert(activity, orderRecord);
                        } else {
                            Logger2.debug("\u65e0\u6cd5\u8c03\u8d77\u652f\u4ed8\u754c\u9762\uff0c\u4e0d\u4fdd\u5b58\u8ba2\u5355\u4fe1\u606f");
                            closePayment();
                        }
                    }
                    // 拦截，不在此处加载
                    return true;
                }

                // 获取支付方式
                String accountPayMethod = payResult.getData().getPayType();
                // Result URLs are handled only when the order's pay type matches: "wxpay" exactly,
                // or "alipay"/"huabeipay" ignoring case. For any other type, okgamepayover: URLs
                // load normally. With "okgamepayover:success", orderQueryNeeded becomes true and
                // closing queries the order.
                if (url.startsWith("okgamepayover:") && accountPayMethod.equals("wxpay")) {
                    String payMethod = url.replace("okgamepayover:", "");
                    // For wxpay, any result other than "success" clears orderQueryNeeded and sets
                    // a specific failure text.
                    if (!payMethod.equals("success")) {
                        orderQueryNeeded = false;
                        failureMessage = ResourceUtil.getString(activity, "joy_string_tips_invoke_wechat_payment_failed");
                    } else {
                        orderQueryNeeded = true;
                    }
                    // 拦截，不再加载此url，同时关闭支付页面
                    closePayment();
                    return true;
                } else if (url.startsWith("okgamepayover:") && (accountPayMethod.equalsIgnoreCase("alipay") || accountPayMethod.equalsIgnoreCase("huabeipay"))) {
                    // 处理支付宝回调
                    String payMethod = url.replace("okgamepayover:", "");
                    // For the alipay types, a non-success result leaves orderQueryNeeded and
                    // failureMessage as they were, so a launch that already succeeded still leads
                    // to a query.
                    if (payMethod.equals("success")) {
                        orderQueryNeeded = true;
                    }
                    closePayment();
                    return true;
                }

                // 继续此url的加载
                // 不能拦截url
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (closeButton == v) {
            // 关闭当前fragment
            closePayment();
        }
    }

    /**
     * finish() runs first, so the toast and the order query use
     * SoldaVioSdkApplication.currentActivity rather than this fragment's activity.
     */
    public final void closePayment() {
        activity.finish();
        Activity activity1 = SoldaVioSdkApplication.currentActivity;
        if (orderQueryNeeded) {
            // 关闭支付页面，进行订单信息查询
            Logger2.debug("\u652f\u4ed8\u754c\u9762\u5173\u95ed\u524d\uff0c\u8c03\u8d77\u8ba2\u5355\u72b6\u6001\u67e5\u8be2\u63a5\u53e3");
            // The record is looked up in local storage by the server order number that was saved
            // as sdkOrderId when the app was launched.
            OrderQueryService.queryOrder(activity1, OrderDao.queryByOrderNo(activity1, payResult.getData().getOrderNo()));
        } else {
            Logger2.debug("\u5173\u95ed\u652f\u4ed8\u754c\u9762\uff0c\u65e0\u9700\u67e5\u8be2\u8ba2\u5355");
            // A blank failureMessage falls back to the generic pay-failed text, e.g. when the
            // close button is pressed with no earlier error.
            if (TextUtils.isEmpty(failureMessage)) {
                failureMessage = ResourceUtil.getString(activity1, "joy_string_tips_pay_failed");
            }
            Toast.makeText(activity1, failureMessage, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.payListener != null) {
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), failureMessage);
                ListenerRegistry.payListener.onFailure(payCallBackModel);
            }
        }
    }
}
