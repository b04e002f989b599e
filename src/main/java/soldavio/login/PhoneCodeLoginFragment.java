/*
 * Runs the second step of phone login. The phone number arrives in the fragment arguments, the
 * user asks for an SMS code, types it in, and both are sent to the server. onCreate reads the
 * phone. onCreateView inflates the layout once and caches the widgets in fields. onStart then
 * wires the clicks and a countdown listener, so it depends on onCreateView having run first. A
 * confirmed send starts a shared 60-second countdown that disables and relabels the code button. A
 * successful login finishes the host activity, builds an Account from the response and passes it
 * to the static callback in CallbackHolder.
 */
package soldavio.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomCodeEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.account.Account;
import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.base.BaseFragment;
import soldavio.model.LoginResult;
import soldavio.help.HelpCenterFragment;
import soldavio.listener2.Callback;
import soldavio.listener2.CallbackHolder;
import soldavio.model.BaseResponse;
import soldavio.util.ClickUtil;
import soldavio.util.CountdownManager;
import soldavio.util.EditTextUtil;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

public class PhoneCodeLoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view, inflated only once; while it is non-null, onCreateView returns it as is and the
     * cached widget fields stay valid.
     */
    public View view;
    //返回按钮
    public Button backButton;
    //帮助按钮
    public Button helpButton;
    //验证码输入框
    public SoldaVioCustomCodeEditText codeEditText;
    //下一步按钮
    public Button nextButton;
    //上一个页面传递的手机号
    public String phone;
    //验证码
    public String code;

    /**
     * Empty public constructor; input comes through the arguments bundle read in onCreate, not
     * through constructor parameters.
     */
    public PhoneCodeLoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check keeps the first inflated tree and its widget lookups, so a later call
        // with a new container reuses them instead of inflating again.
        if (view == null) {
            // Layout and ids are resolved by name through ResourceUtil with the activity field, so
            // activity must already be set when the view is created.
            view = inflater.inflate(ResourceUtil.getLayoutId(activity,
                    "joy_fragment_code_login_layout"), container, false);
            backButton = (Button) view.findViewById(ResourceUtil.getId(activity,"backButton"));
            helpButton = (Button) view.findViewById(ResourceUtil.getId(activity,"helpButton"));
            ImageView titleImageView = (ImageView) view.findViewById(ResourceUtil.getId(activity,"titleImageView"));
            codeEditText = (SoldaVioCustomCodeEditText) view.findViewById(ResourceUtil.getId(activity,"codeEditText"));
            nextButton = (Button) view.findViewById(ResourceUtil.getId(activity,"nextButton"));

            //验证码输入框
            EditText codeEdit = codeEditText.getEditText();
            // Only the inner EditText is configured here; loginByPhoneCode later reads the entry
            // through the widget's own getText.
            EditTextUtil.addInputFilter(codeEdit);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info("onCreate");
        // A missing bundle or "phone" key leaves phone null, and both sendVerifyCode and
        // loginByPhoneCode then stop with a toast before any request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.info("onStart");
        // This fragment is the single click listener for all four buttons, and onClick tells them
        // apart; the fields from onCreateView must be non-null here.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        //获取验证码按钮
        codeEditText.rightButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Gives the shared CountdownManager singleton a listener that restyles this fragment's
        // code button; its styling mirrors the listener passed to start in sendVerifyCode.
        CountdownManager.getInstance().setListener(new CountdownManager.CountdownListener() {
            @Override
            public void onFinish() {
                // Resources are resolved through activity, so every UI update is skipped when the
                // fragment holds no activity.
                if (activity != null) {
                    codeEditText.rightButton.setEnabled(true);
                    //设置获取验证码状态
                    int btnGetCodeBg = ResourceUtil.getDrawableId(activity, "joy_btn_get_code");
                    codeEditText.rightButton.setBackgroundResource(btnGetCodeBg);
                    String getCodeBte = ResourceUtil.getString(activity, "joy_string_btn_title_get_verify_code");
                    codeEditText.rightButton.setText(getCodeBte);
                    int textColor = ResourceUtil.getColor(activity, "joy_verify_code_color");
                    codeEditText.rightButton.setTextColor(textColor);
                }
            }

            @Override
            public void onTick(int second) {
                if (activity != null) {
                    // Each tick disables the button and shows the remaining seconds as plain text
                    // in gray on the bordered background, e.g. 59, then 58.
                    codeEditText.rightButton.setEnabled(false);
                    int btnGetCodeBg = ResourceUtil.getDrawableId(activity, "joy_btn_get_code_border");
                    codeEditText.rightButton.setBackgroundResource(btnGetCodeBg);
                    codeEditText.rightButton.setText(second + "");
                    int textColor = ResourceUtil.getColor(activity, "joy_gray");
                    codeEditText.rightButton.setTextColor(textColor);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the cached fields. Only the next button has a
        // fast-click guard; the back, help and code buttons act on every tap.
        if (backButton == view) {
            goBack();
        } else if (helpButton == view) {
            //切换到'帮助中心'页面
            showFragment(new HelpCenterFragment(), true);
        } else if (codeEditText.rightButton == view) {
            sendVerifyCode();
        } else if (nextButton == view) {
            // Drops a tap that ClickUtil reports as too soon after the previous one, so repeated
            // taps do not fire several login requests.
            if (ClickUtil.isFastClick()) {
                return;
            }
            //根据手机号和验证码去登录
            loginByPhoneCode();
        }
    }

    /**
     * 发送验证码
     */
    public final void sendVerifyCode() {
        // Rejects the request before the progress dialog is shown when no phone came in through
        // the arguments.
        if (TextUtils.isEmpty(this.phone)) {
            String str = ResourceUtil.getString(this.activity, "joy_string_tips_phone_cannot_be_empty");
            Logger2.error(str);
            Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog covers the screen during the request; both callbacks cancel it only
        // while it is still showing.
        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(this.activity);
        dialog.show();
        // Requests the SMS for the stored phone, with the literal "free" as the third argument;
        // the outcome comes back through the ApiCallback.
        ServerApi.sendSms(this.activity, this.phone, "free", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                String str = ResourceUtil.getString(activity, "joy_string_tips_verify_has_send");
                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();

                // The countdown starts only after the server confirms the send, with 60 as the
                // count. The code button stays disabled while it ticks, so a new code cannot be
                // requested until onFinish enables it again.
                CountdownManager.getInstance().start(60, new CountdownManager.CountdownListener() {
                    @Override
                    public void onFinish() {
                        if (activity != null) {
                            codeEditText.rightButton.setEnabled(true);
                            int btnBg = ResourceUtil.getDrawableId(activity, "joy_btn_get_code");
                            codeEditText.rightButton.setBackgroundResource(btnBg);
                            String text = ResourceUtil.getString(activity, "joy_string_btn_title_get_verify_code");
                            codeEditText.rightButton.setText(text);
                            int textColor = ResourceUtil.getColor(activity, "joy_verify_code_color");
                            codeEditText.rightButton.setTextColor(textColor);
                        }
                    }

                    @Override
                    public void onTick(int second) {
                        if (activity != null) {
                            codeEditText.rightButton.setEnabled(false);
                            int btnBg = ResourceUtil.getDrawableId(activity, "joy_btn_get_code_border");
                            codeEditText.rightButton.setBackgroundResource(btnBg);
                            codeEditText.rightButton.setText(second + "");
                            int textColor = ResourceUtil.getColor(activity, "joy_gray");
                            codeEditText.rightButton.setTextColor(textColor);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                // The error toast joins the localized failure text with the server's code and
                // message, e.g. "<failed text> code = 500 message = timeout".
                String str = String.format("%s code = %s message = %s", ResourceUtil.getString(activity,
                        "joy_string_tips_get_verify_code_failed"), code, message);
                Logger2.error(str);
                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 根据手机号和验证码去登录
     */
    public final void loginByPhoneCode() {
        if (TextUtils.isEmpty(this.phone)) {
            String str = ResourceUtil.getString(this.activity, "joy_string_tips_phone_cannot_be_empty");
            Logger2.error(str);
            Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
            return;
        }

        // The code is read from the widget into the code field when the user submits; a blank
        // entry stops here without sending a request.
        this.code = this.codeEditText.getText();
        if (TextUtils.isEmpty(this.code)) {
            String str = ResourceUtil.getString(this.activity, "joy_string_tips_verify_code_cannot_be_empty");
            Logger2.error(str);
            Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
            return;
        }

        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(this.activity);
        dialog.show();
        // The phone and code are sent together; only the server response decides whether the code
        // is accepted.
        ServerApi.freeLogin(this.activity, this.phone, this.code, new ApiCallback<LoginResult>() {
            @Override
            public void onError(int code, String message) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                String str = String.format("%s code = %s message = %s",
                        ResourceUtil.getString(activity, "joy_string_tips_phone_login_failed"), code, message);
                Logger2.error(str);
                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger2.info(ResourceUtil.getString(activity, "joy_string_tips_phone_login_success"));
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                // Finishing the host activity is requested before the account is built and
                // delivered.
                activity.finish();
                //用户数据
                Account account = new Account();
                account.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE);
                account.setUserId(loginResult.getData().getUserId());
                account.setToken(loginResult.getData().getToken());
                account.setAccountName(loginResult.getData().getAccountName());
                account.setNickname(loginResult.getData().getNickname());
                account.setToken(loginResult.getData().getToken());
                account.setPhone(loginResult.getData().getPhone());
                account.setAge(loginResult.getData().getAge());
                account.setRealNameState(loginResult.getData().getRealNameState());

                // The result goes to the one static callback in CallbackHolder; when none is
                // registered, the account is built but delivered nowhere.
                Callback<Account> accountCallback = CallbackHolder.callback;
                if (accountCallback != null) {
                    accountCallback.onResult(account);
                }
            }
        });
    }
}
