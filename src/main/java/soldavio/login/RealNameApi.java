/*
 * Takes a real name and ID card number, submits them with the saved account's token, and reports
 * the result. The arguments read in onCreate set the mode: isMust hides the back button, hasReal
 * shows the saved values read-only, and isLogin or isPay make back and success finish the whole
 * activity instead of popping one fragment. On success the account is updated and saved, then
 * handleRealNameResult closes the screen and calls the static RealNameCallback. Failures show a
 * tips dialog. Entered text is kept across pause and resume in savedName and savedIdCard.
 */
package soldavio.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.account.Account;
import soldavio.account.AccountManager;
import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.auth.UserInfoSaver;
import soldavio.base.BaseFragment;
import soldavio.config.GlobalConfig;
import soldavio.model.RealNameAuthResponse;
import soldavio.help.HelpCenterFragment;
import soldavio.util.ClickUtil;
import soldavio.util.EditTextUtil;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

/**
 * 实名认证
 */
public class RealNameApi extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so one callback is shared by every instance and outlives any single fragment;
     * setCallback fills it.
     */
    public static RealNameCallback callback;
    public View view;
    //返回按钮
    public Button backButton;
    //帮助按钮
    public Button helpButton;
    //真实姓名输入框
    public SoldaVioCustomEditText nameEditText;
    //身份证号输入框
    public SoldaVioCustomEditText idCardEditText;
    //确定按钮
    public Button sureButton;
    //是否是从'登录页面'切换过来的
    public boolean isLogin;
    //强制实名
    public boolean isMust;
    //支付实名
    public boolean isPay;
    /**
     * Hold the field text between onPause and onResume; when hasReal is set, they start with the
     * values from the saved account.
     */
    public String savedName;
    public String savedIdCard;

    /**
     * When true, the screen only displays the saved identity: the values come from AccountManager,
     * the inputs are not focusable in touch mode and the confirm button is hidden.
     */
    public boolean hasReal;

    public RealNameApi() {
    }

    /**
     * Receives the updated Account after a successful check, or onCancel when back is pressed in
     * login or pay mode.
     */
    public interface RealNameCallback {
        void onSuccess(Account account);
        void onCancel();
    }

    /**
     * Hook run when the confirm button of a tips dialog is pressed.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * A null argument is ignored, so this call can replace the callback but never clear it.
     */
    public static void setCallback(RealNameCallback callback) {
        if (callback != null) {
            RealNameApi.callback = callback;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Every flag defaults to false when the bundle or its key is missing.
        if (bundle != null) {
            isLogin = bundle.getBoolean("isLogin", false);
            isMust = bundle.getBoolean("isMust", false);
            isPay = bundle.getBoolean("isPay", false);
            hasReal = bundle.getBoolean("hasReal", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(ResourceUtil.getLayoutId(activity,
                    "joy_fragment_real_name_layout"), container, false);
            backButton = (Button) view.findViewById(ResourceUtil.getId(activity, "backButton"));
            helpButton = (Button) view.findViewById(ResourceUtil.getId(activity, "helpButton"));
            nameEditText = (SoldaVioCustomEditText) view.findViewById(ResourceUtil.getId(activity, "nameEditText"));
            idCardEditText = (SoldaVioCustomEditText) view.findViewById(ResourceUtil.getId(activity, "idCardEditText"));
            sureButton = (Button) view.findViewById(ResourceUtil.getId(activity, "sureButton"));

            //如果是强制实名，则设置返回按钮为不可见
            if (isMust) {
                backButton.setVisibility(View.GONE);
            }

            if (hasReal) {
                // Values come from the locally saved account; copying them into savedName and
                // savedIdCard keeps onResume from blanking the fields.
                Account account = AccountManager.getCurrentAccount(activity);
                nameEditText.setText(account.getRealName());
                idCardEditText.setText(account.getIdCard());
                savedName = account.getRealName();
                savedIdCard = account.getIdCard();
                sureButton.setVisibility(View.GONE);
                nameEditText.setEditTextFocusableInTouchMode(false);
                idCardEditText.setEditTextFocusableInTouchMode(false);
            } else {
                //真实姓名输入框
                EditText nameEdit = nameEditText.getEditText();
                EditTextUtil.addInputFilter(nameEdit);
                //身份证号输入框
                EditText idCardEdit = idCardEditText.getEditText();
                EditTextUtil.addInputFilter(idCardEdit);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing copies the current text and onResume writes it back, so the input survives a
        // pause and return.
        savedName = nameEditText.getText();
        savedIdCard = idCardEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();
        nameEditText.setText(savedName);
        idCardEditText.setText(savedIdCard);
    }

    @Override
    public void onClick(View view) {
        // In login or pay mode, back ends the activity and reports onCancel; otherwise it only
        // pops to the previous fragment without any callback.
        if (backButton == view) {
            if (isLogin || isPay) {
                activity.finish();
                if (RealNameApi.callback != null) {
                    RealNameApi.callback.onCancel();
                }
            } else {
                goBack();
            }

        } else if (helpButton == view) {
            //切换到'帮助中心'页面
            showFragment(new HelpCenterFragment(), true);
        } else if (sureButton == view) {
            // Ignores a tap that ClickUtil reports as too quick, so one submission is not sent
            // twice.
            if (ClickUtil.isFastClick()) {
                return;
            }
            submitRealName();
        }
    }

    /**
     * Shows the message in a tips dialog and runs the listener on confirm. Cancel clicks do
     * nothing, and a null listener makes confirm do nothing here as well.
     */
    public final void showDialogWithCallback(Activity activity, String message, final ConfirmListener listener) {
        SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
        //提示信息
        dialog.setMessage(message).show();
        //设置确定按钮点击事件的回调监听
        dialog.setOnButtonClickListener(new SoldaVioCustomTipsDialog.OnButtonClickListener() {
            @Override
            public void onCancelClick(View view) {
            }

            @Override
            public void onConfirmClick(View view) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    //展示提示信息
    public final void showTipsDialog(String message) {
        // Passes an empty listener, so confirming only acknowledges the message.
        showDialogWithCallback(activity, message, new ConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * The debug flag picks the path. When set, the account is also written by UserInfoSaver, and
     * closing the screen and the callback wait for the user to confirm a dialog with the message.
     * When clear, the screen closes at once, a fixed success toast shows, and the callback runs
     * right away; message is used only on the debug path.
     */
    public final void handleRealNameResult(final boolean debug, final Account account, String message) {
        if (debug) {
            UserInfoSaver.save(account);

            showDialogWithCallback(activity, message, new ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The static helpers read the same isLogin, isPay and callback values that the
                    // other branch reads directly.
                    if (isLoginMode(RealNameApi.this) || isPayMode(RealNameApi.this)) {
                        activity.finish();
                    } else {
                        goBack();
                    }
                    if (getCallback() != null) {
                        getCallback().onSuccess(account);
                    }
                }
            });
        } else {
            if (isLogin || isPay) {
                activity.finish();
            } else {
                goBack();
            }
            Toast.makeText(this.activity, "实名认证成功", Toast.LENGTH_SHORT).show();
            if (RealNameApi.callback != null) {
                RealNameApi.callback.onSuccess(account);
            }
        }
    }

    //提交实名认证
    public final void submitRealName() {
        //获取真实姓名输入框内容
        final String realName = this.nameEditText.getText();
        // Checks run in order: name, ID card, then login token. The first blank value shows its
        // own toast and stops before any request.
        if (TextUtils.isEmpty(realName)) {
            String str = ResourceUtil.getString(this.activity, "joy_string_tips_real_name_cannot_be_empty");
            Logger2.error(str);
            Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
            return;
        }

        final String idCard = this.idCardEditText.getText();
        if (TextUtils.isEmpty(idCard)) {
            String str = ResourceUtil.getString(this.activity, "joy_string_tips_id_card_cannot_be_empty");
            Logger2.error(str);
            Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
            return;
        }

        // The saved account's token is sent with the request; when it is blank, the user is told
        // they are not logged in.
        final Account account = AccountManager.getCurrentAccount(this.activity);
        if (TextUtils.isEmpty(account.getToken())) {
            String str = ResourceUtil.getString(this.activity, "joy_string_tips_not_logged_in");
            Logger2.error(str);
            Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
            return;
        }

        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(this.activity);
        dialog.show();
        ServerApi.realNameAuth(this.activity, account.getToken(), realName, idCard, new ApiCallback<RealNameAuthResponse>() {
            @Override
            public void onSuccess(RealNameAuthResponse data) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // GlobalConfig.debug is read when the response arrives, and it picks the path
                // taken in handleRealNameResult.
                boolean debug = GlobalConfig.debug;
                String message = data.getMessage();
                // The status is compared with the string "1"; any other value, such as "0", takes
                // the failure branch.
                if (data.getData().getStatus().equals("1")) {
                    if (TextUtils.isEmpty(message)) {
                        message = ResourceUtil.getString(activity, "joy_string_tips_real_name_success");
                    }
                    Logger2.info(message);

                    // The same account object gets the submitted name and ID, plus the server's
                    // age and adult flag (adult 1 gives true, 0 gives false). It is saved before
                    // the result is handled.
                    account.setVerified(true);
                    account.setRealName(realName);
                    account.setIdCard(idCard);
                    account.setAge(data.getData().getAge());
                    boolean isAdult = data.getData().getAdult() == 1;
                    account.setAdult(isAdult);
                    AccountManager.saveAccount(activity, account);
                    handleRealNameResult(debug, account, message);
                } else {//实名失败
                    // The server's message is preferred; a blank one falls back to the localized
                    // failure text.
                    String msg = data.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        msg = ResourceUtil.getString(activity, "joy_string_tips_real_name_failed");
                    }
                    Logger2.error(msg);
                    //提示信息
                    showTips(RealNameApi.this, msg);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                // Request errors join the failure text and the message with no separator, e.g.
                // "<failed text>timeout".
                String str = String.format("%s%s", ResourceUtil.getString(activity, "joy_string_tips_real_name_failed"), message);
                Logger2.error(str);
                showTips(RealNameApi.this, str);
            }
        });
    }

    /**
     * Static wrappers like this let the anonymous callbacks reach instance methods and fields;
     * each one simply delegates to the instance it is given.
     */
    public static void showTips(RealNameApi api, String str) {
        api.showTipsDialog(str);
    }

    public static void handleRealNameResultStatic(RealNameApi api, boolean debug, Account account, String message) {
        api.handleRealNameResult(debug, account, message);
    }

    public static boolean isLoginMode(RealNameApi realNameApi) {
        return realNameApi.isLogin;
    }

    public static RealNameCallback getCallback() {
        return RealNameApi.callback;
    }

    public static boolean isPayMode(RealNameApi realNameApi) {
        return realNameApi.isPay;
    }
}
