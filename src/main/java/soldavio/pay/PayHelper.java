/*
 * Starts an in-game payment, validating the order and reporting every outcome to the static
 * ListenerRegistry.payListener when one is set. When GlobalConfig.isDeployed is set, login is
 * skipped, blank or "0" fields are replaced with "1" in local copies, and PayFlowCallback takes
 * over after the AgeGate check. It shows a confirmation dialog, creates the order through
 * ServerApi.createAuthenticationOrder, and reports the result only after the user taps confirm on
 * the result dialog. Otherwise the user must be logged in, each payModel field is checked in order
 * and a value of "0" is rewritten to "1", and after the age check the product is fetched and
 * SoldaVioPayActivity is launched with it.
 */
package soldavio.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.auth.AgeGate;
import soldavio.config.GlobalConfig;
import soldavio.account.AccountManager;
import soldavio.listener.ListenerRegistry;
import soldavio.model.PayOrderResponse;
import soldavio.model.PayParamsHolder;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

public class PayHelper {
    /**
     * payModel must be non-null, since even the null-activity branch reads it; userId is used only
     * in the deployed branch and is ignored otherwise.
     */
    public static void pay(final Activity activity, String userId, final SoldaVioSdkPayModel payModel) {
        // The application context is used so that messages can still be shown when activity is
        // null.
        Context ctx = SoldaVioSdkApplication.getAppContext();
        String str_pay_tips = ResourceUtil.getString(ctx, "joy_string_tips_pay_failed");
        // Checked first because every later step needs the activity. Each failure message is the
        // pay-failed prefix followed by a reason string.
        if (activity == null) {
            String errMsg = String.format("%s%s",str_pay_tips,ResourceUtil.getString(ctx, "joy_string_tips_activity_cannot_be_empty"));
            Logger2.error(errMsg);
            Toast.makeText(ctx, errMsg, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.payListener != null) {
                // The listener is called synchronously on the caller's thread, and the call
                // returns right after.
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),payModel.getProductId(), errMsg);
                ListenerRegistry.payListener.onFailure(payCallBackModel);
            }
            return;
        }
        //如果是版署就跳过登录，直接进入支付，并基于传入的userId
        if(GlobalConfig.isDeployed){
            Logger2.info("版署支付");
            if(TextUtils.isEmpty(userId)){
                // When the caller passes no user id, the id of the account AccountManager holds
                // for this activity is used.
                userId = AccountManager.getCurrentAccount(activity).getUserId();
            }
            // The product id is neither checked nor defaulted in this branch, so an empty value is
            // passed on as is.
            String productId = payModel.getProductId();
            String orderId = payModel.getOrderId();
            // Only an empty value or exactly "0" (case-insensitive) is replaced, so "" or "0"
            // becomes "1" while "00" is kept. payModel itself is not changed here.
            if(TextUtils.isEmpty(orderId)||orderId.equalsIgnoreCase("0")){
                orderId = "1";
            }
            String roleId = payModel.getRoleId();
            if(TextUtils.isEmpty(roleId)||roleId.equalsIgnoreCase("0")){
                roleId = "1";
            }
            String roleName = payModel.getRoleName();
            if(TextUtils.isEmpty(roleName)||roleName.equalsIgnoreCase("0")){
                roleName = "1";
            }
            String serverId = payModel.getServerId();
            if(TextUtils.isEmpty(serverId)||serverId.equalsIgnoreCase("0")){
                serverId = "1";
            }
            String serverName = payModel.getServerName();
            if(TextUtils.isEmpty(serverName)||serverName.equalsIgnoreCase("0")){
                serverName = "1";
            }
            String roleLevel = payModel.getRoleLevel();
            if(TextUtils.isEmpty(roleLevel)||roleLevel.equalsIgnoreCase("0")){
                roleLevel = "1";
            }
            String extraInfo = payModel.getExtraInfo();
            if(TextUtils.isEmpty(extraInfo)||extraInfo.equalsIgnoreCase("0")){
                extraInfo = "1";
            }
            // Nothing more happens here; the flow goes on in PayFlowCallback.proceed or stops in
            // onRestricted.
            AgeGate.checkMinorLimit(activity, new PayFlowCallback(activity,orderId,productId,userId,roleId,roleName,serverId,serverName,roleLevel,extraInfo));
            // Returning here keeps the deployed branch from reaching the login and field checks
            // below.
            return;
        }else{
            Logger2.info("非版署，正常支付");
        }
        //验证是否登录
        if (!GlobalConfig.isLoggedIn) {
            String errMsg = String.format("%s%s",str_pay_tips,ResourceUtil.getString(activity, "joy_string_tips_not_logged_in"));
            Logger2.error(errMsg);
            Toast.makeText(ctx, errMsg, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.payListener != null) {
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),payModel.getProductId(), errMsg);
                ListenerRegistry.payListener.onFailure(payCallBackModel);
            }
            return;
        }

        //刷新账户信息
        AccountManager.refreshAccount(activity);

        //验证产品id是否为空
        if (TextUtils.isEmpty(payModel.getProductId())) {
            String errMsg = String.format("%s%s",str_pay_tips,ResourceUtil.getString(activity, "joy_string_tips_product_id_cannot_be_empty"));
            Logger2.error(errMsg);
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.payListener != null) {
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),payModel.getProductId(), errMsg);
                ListenerRegistry.payListener.onFailure(payCallBackModel);
            }
            return;
        }

        //验证订单号是否为空
        if (TextUtils.isEmpty(payModel.getOrderId())) {
            String errMsg = String.format("%s%s",str_pay_tips,ResourceUtil.getString(activity, "joy_string_tips_order_id_cannot_be_empty"));
            Logger2.error(errMsg);
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.payListener != null) {
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),payModel.getProductId(), errMsg);
                ListenerRegistry.payListener.onFailure(payCallBackModel);
            }
            return;
        }else if(payModel.getOrderId().equalsIgnoreCase("0")){
            // This writes into the caller's payModel, so the caller's object sees "1" afterwards,
            // and so do the pay screen and the listener.
            payModel.setOrderId("1");
        }

        //验证角色id是否为空
        if (TextUtils.isEmpty(payModel.getRoleId())) {
            String errMsg = String.format("%s%s",str_pay_tips,ResourceUtil.getString(activity, "joy_string_tips_role_id_cannot_be_empty"));
            Logger2.error(errMsg);
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.payListener != null) {
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),payModel.getProductId(), errMsg);
                ListenerRegistry.payListener.onFailure(payCallBackModel);
            }
            return;
        }else if(payModel.getRoleId().equalsIgnoreCase("0")){
            // Same rule as the order id: empty fails the payment, while exactly "0" is replaced in
            // place with "1".
            payModel.setRoleId("1");
        }

        //验证角色名是否为空
        if (TextUtils.isEmpty(payModel.getRoleName())) {
            String errMsg = String.format("%s%s",str_pay_tips,ResourceUtil.getString(activity, "joy_string_tips_role_name_cannot_be_empty"));
            Logger2.error(errMsg);
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.payListener != null) {
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),payModel.getProductId(), errMsg);
                ListenerRegistry.payListener.onFailure(payCallBackModel);
            }
            return;
        }else if(payModel.getRoleName().equalsIgnoreCase("0")){
            payModel.setRoleName("1");
        }

        //验证区服id是否为空
        if (TextUtils.isEmpty(payModel.getServerId())) {
            String errMsg = String.format("%s%s",str_pay_tips,ResourceUtil.getString(activity, "joy_string_tips_server_id_cannot_be_empty"));
            Logger2.error(errMsg);
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.payListener != null) {
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),payModel.getProductId(), errMsg);
                ListenerRegistry.payListener.onFailure(payCallBackModel);
            }
            return;
        }else if(payModel.getServerId().equalsIgnoreCase("0")){
            // The replaced value is what SoldaVioPayActivity receives in payModel.
            payModel.setServerId("1");
        }
        //验证区服名是否为空
        if (TextUtils.isEmpty(payModel.getServerName())) {
            String errMsg = String.format("%s%s",str_pay_tips,ResourceUtil.getString(activity, "joy_string_tips_server_name_cannot_be_empty"));
            Logger2.error(errMsg);
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.payListener != null) {
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),payModel.getProductId(), errMsg);
                ListenerRegistry.payListener.onFailure(payCallBackModel);
            }
            return;
        }else if(payModel.getServerName().equalsIgnoreCase("0")){
            payModel.setServerName("1");
        }

        //验证额外信息是否为空
        if (TextUtils.isEmpty(payModel.getExtraInfo())) {
            String errMsg = String.format("%s%s",str_pay_tips,ResourceUtil.getString(activity, "joy_string_tips_extra_info_cannot_be_empty"));
            Logger2.error(errMsg);
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            if (ListenerRegistry.payListener != null) {
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),payModel.getProductId(), errMsg);
                ListenerRegistry.payListener.onFailure(payCallBackModel);
            }
            return;
        }else if(payModel.getExtraInfo().equalsIgnoreCase("0")){
            // After this step every checked field is non-empty and none equals "0".
            payModel.setExtraInfo("1");
        }

        // The product is only fetched once AgeGate calls proceed; onRestricted ends the payment.
        AgeGate.checkMinorLimit(activity, new AgeGate.AgeCallback() {
            @Override
            public void proceed() {
                // The progress dialog stays up until the product request answers, and both
                // callbacks cancel it.
                SoldaVioCustomProgressDialog tips = new SoldaVioCustomProgressDialog(activity);
                tips.show();
                ServerApi.getProduct(activity, payModel.getProductId(), new ApiCallback<PayParamsHolder>() {
                    @Override
                    public void onSuccess(PayParamsHolder productResponse) {
                        if (tips != null && tips.isShowing()) {
                            tips.cancel();
                        }
                        //启动支付页
                        Intent intent = new Intent(activity, SoldaVioPayActivity.class);
                        // The pay screen gets the possibly rewritten payModel under "payModel" and
                        // the product response under "productInfo".
                        intent.putExtra("payModel", payModel);
                        intent.putExtra("productInfo", productResponse);
                        activity.startActivity(intent);
                        //去掉转场动画
                        activity.overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (tips != null && tips.isShowing()) {
                            tips.cancel();
                        }
                        // The toast shows the product-query prefix plus the server message, but
                        // the listener gets the bare server message.
                        String errorMessage = String.format("%s%s", ResourceUtil.getString(activity, "joy_string_tips_product_query_failed"), errMsg);
                        Logger2.error(errorMessage);
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                        if (ListenerRegistry.payListener != null) {
                            SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),payModel.getProductId(), errMsg);
                            ListenerRegistry.payListener.onFailure(payCallBackModel);
                        }
                    }
                });
            }

            @Override
            public void onRestricted(String errMsg) {
                Logger2.info(errMsg);
                if (ListenerRegistry.payListener != null) {
                    SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),payModel.getProductId(),errMsg);
                    ListenerRegistry.payListener.onFailure(payCallBackModel);
                }
            }
        });
    }

    /**
     * Holds the defaulted values of the deployed flow. The nested listeners and callbacks read
     * them through the chain of flowCallback references.
     */
    private static final class PayFlowCallback implements AgeGate.AgeCallback{
        final Activity activity;
        final String orderId, productId;
        final String userId, roleId, roleName, serverId, serverName, roleLevel, extraInfo;

        PayFlowCallback(Activity activity, String orderId, String productId, String userId, String roleId, String roleName, String serverId, String serverName, String roleLevel, String extraInfo) {
            this.activity = activity;
            this.orderId = orderId;
            this.productId = productId;
            this.userId = userId;
            this.roleId = roleId;
            this.roleName = roleName;
            this.serverId = serverId;
            this.serverName = serverName;
            this.roleLevel = roleLevel;
            this.extraInfo = extraInfo;
        }

        @Override
        public void proceed() {
            SoldaVioCustomTipsDialog confirmTipsDialog = new SoldaVioCustomTipsDialog(activity);
            confirmTipsDialog.setMessage("是否确定支付？").setShowCancelButton(true).show();
            // The button listener is attached after show(); taps go to PayConfirmListener, which
            // reads this callback's fields.
            confirmTipsDialog.setOnButtonClickListener(new PayConfirmListener(this));
        }

        @Override
        public void onRestricted(String errMsg) {
            if(ListenerRegistry.payListener !=null){
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(orderId,productId,errMsg);
                ListenerRegistry.payListener.onFailure(payCallBackModel);
            }
        }

        class PayConfirmListener implements SoldaVioCustomTipsDialog.OnButtonClickListener {
            final PayFlowCallback flowCallback;

            PayConfirmListener(final PayFlowCallback flowCallback) {
                this.flowCallback = flowCallback;
            }

            @Override
            public void onConfirmClick(View view) {
                // The progress dialog is handed to ProductQueryCallback, which cancels it on
                // either result.
                SoldaVioCustomProgressDialog tips = new SoldaVioCustomProgressDialog(flowCallback.activity);
                tips.show();
                // The order is created with the deployed-branch values: the filled-in userId and
                // the "1" defaults. productId is passed unchecked.
                ServerApi.createAuthenticationOrder(flowCallback.activity, flowCallback.userId, flowCallback.productId,flowCallback.orderId, flowCallback.roleId,flowCallback.roleName,
                        flowCallback.serverId,flowCallback.serverName,flowCallback.roleLevel,
                        flowCallback.extraInfo,new ProductQueryCallback(this, tips));
            }

            @Override
            public void onCancelClick(View view) {
                if (ListenerRegistry.payListener != null) {
                    // Cancelling is reported as a failure with a fixed message, so the caller
                    // cannot tell it apart from other failures except by the text.
                    SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(flowCallback.orderId,flowCallback.productId, "用户取消支付");
                    ListenerRegistry.payListener.onFailure(payCallBackModel);
                }
            }

            public class ProductQueryCallback implements ApiCallback<PayOrderResponse> {
                final PayConfirmListener confirmListener;
                final SoldaVioCustomProgressDialog progressDialog;

                public ProductQueryCallback(final PayConfirmListener confirmListener, final SoldaVioCustomProgressDialog progressDialog) {
                    this.confirmListener = confirmListener;
                    this.progressDialog = progressDialog;
                }

                @Override
                public void onSuccess(PayOrderResponse response) {
                    // A successful order is not reported yet; payListener.onSuccess is only called
                    // when the user confirms the result dialog.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    String errMsg = response.getMessage();
                    if(TextUtils.isEmpty(errMsg)){
                        // An empty server message is replaced by a fixed success text, which is
                        // shown and later passed to the listener.
                        errMsg = "支付成功";
                    }
                    Logger2.info(errMsg);
                    SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(confirmListener.flowCallback.activity);
                    dialog.setMessage(errMsg).show();
                    dialog.setOnButtonClickListener(new PaySuccessListener(this,errMsg));
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    // As with success, the failure reaches payListener only after the user
                    // confirms the dialog that shows errMsg.
                    Logger2.error(errMsg);
                    SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(confirmListener.flowCallback.activity);
                    dialog.setMessage(errMsg).show();
                    dialog.setOnButtonClickListener(new PayFailureListener(this, errMsg));
                }

                public class PaySuccessListener  implements SoldaVioCustomTipsDialog.OnButtonClickListener {
                    final ProductQueryCallback queryCallback;
                    final String message;
                    PaySuccessListener(ProductQueryCallback queryCallback,String message){
                        this.queryCallback = queryCallback;
                        this.message = message;
                    }
                    @Override
                    public void onConfirmClick(View view) {
                        if (ListenerRegistry.payListener != null) {
                            // Order and product ids are read through queryCallback, then
                            // confirmListener, then flowCallback, the same values captured when
                            // the deployed flow started.
                            SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(queryCallback.confirmListener.flowCallback.orderId,queryCallback.confirmListener.flowCallback.productId, message);
                            ListenerRegistry.payListener.onSuccess(payCallBackModel);
                        }
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }

                }

                public class PayFailureListener implements  SoldaVioCustomTipsDialog.OnButtonClickListener {
                    final ProductQueryCallback queryCallback;
                    final String message;
                    PayFailureListener(ProductQueryCallback queryCallback,String message){
                        this.queryCallback = queryCallback;
                        this.message = message;
                    }
                    @Override
                    public void onConfirmClick(View view) {
                        if (ListenerRegistry.payListener != null) {
                            SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(queryCallback.confirmListener.flowCallback.orderId,queryCallback.confirmListener.flowCallback.productId, message);
                            // The listener receives the server's error message unchanged, with no
                            // prefix.
                            ListenerRegistry.payListener.onFailure(payCallBackModel);
                        }
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                }
            }
        }
    }

}
