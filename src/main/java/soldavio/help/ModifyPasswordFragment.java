/*
 * Password reset form where the user enters a phone number, an SMS verification code and the new
 * password twice. The view is built once and reused. onStart wires listeners and input filters,
 * prefills the current account's phone and hooks the shared CountdownManager to the code button.
 * sendVerifyCode requests the SMS and starts a countdown that locks the code button.
 * submitPasswordChange validates the inputs in order and sends them with the account's user id; on
 * success it stores the new password locally and goes back. onPause saves the four fields and
 * onResume restores them.
 */
package soldavio.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomCodeEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.account.Account;
import soldavio.account.AccountManager;
import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.base.BaseFragment;
import soldavio.model.BaseResponse;
import soldavio.util.ClickUtil;
import soldavio.util.CountdownManager;
import soldavio.util.EditTextUtil;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

/**
 * 修改密码
 */
public class ModifyPasswordFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public Button backButton;
    public Button helpButton;
    public SoldaVioCustomEditText phoneEditText, pwdEditText, repwdEditText;
    public SoldaVioCustomCodeEditText codeEditText;
    public Button sureButton;

    // 暂存数据
    public String savedPhone, savedCode, savedPwd, savedRepwd;

    /**
     * 是否隐藏密码
     */
    public boolean pwdHidden;
    /**
     * Both flags start false and flip on each tap of the matching eye button; true means the field
     * uses the password input type.
     */
    public boolean repwdHidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflation and lookups run only while rootView is null, so the fields keep their
            // widgets when the fragment comes back.
            rootView = inflater.inflate(ResourceUtil.getLayoutId(activity, "joy_fragment_modify_password_layout"), container, false);
            backButton = (Button) rootView.findViewById(ResourceUtil.getId(activity, "backButton"));
            helpButton = (Button) rootView.findViewById(ResourceUtil.getId(activity, "helpButton"));
            phoneEditText = (SoldaVioCustomEditText) rootView.findViewById(ResourceUtil.getId(activity, "phoneEditText"));
            codeEditText = (SoldaVioCustomCodeEditText) rootView.findViewById(ResourceUtil.getId(activity, "codeEditText"));
            pwdEditText = (SoldaVioCustomEditText) rootView.findViewById(ResourceUtil.getId(activity, "pwdEditText"));
            repwdEditText = (SoldaVioCustomEditText) rootView.findViewById(ResourceUtil.getId(activity, "repwdEditText"));
            sureButton = (Button) rootView.findViewById(ResourceUtil.getId(activity, "sureButton"));
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        // The right-side buttons of the custom fields are the code request button and the two
        // show/hide buttons, and all three are routed to onClick.
        codeEditText.rightButton.setOnClickListener(this);
        pwdEditText.rightButton.setOnClickListener(this);
        repwdEditText.rightButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // 设置输入过滤器
        EditTextUtil.addInputFilter(phoneEditText.getEditText());
        // Input filters are attached to the inner EditText of each custom field on every start.
        EditTextUtil.addInputFilter(codeEditText.getEditText());
        EditTextUtil.addInputFilter(pwdEditText.getEditText());
        EditTextUtil.addInputFilter(repwdEditText.getEditText());

        // 填充手机号
        Account account = AccountManager.getCurrentAccount(activity);
        // On first display the phone is also copied into savedPhone. onResume runs after onStart
        // and writes the saved values back into the fields, so without this the prefilled number
        // would be replaced; on a later start savedPhone keeps what the user typed.
        if (savedPhone == null && account != null && !TextUtils.isEmpty(account.getPhone())) {
            phoneEditText.setText(account.getPhone());
            savedPhone = account.getPhone();
        }

        // 设置倒计时监听
        CountdownManager.getInstance().setListener(new CountdownManager.CountdownListener() {
            // These callbacks are registered with the shared CountdownManager on every start, and
            // they make the same button updates that sendVerifyCode passes to start. While
            // activity is null they skip all UI work.
            @Override
            public void onFinish() {
                if (activity != null) {
                    codeEditText.rightButton.setEnabled(true);
                    int bg_id = ResourceUtil.getDrawableId(activity, "joy_btn_get_code");
                    codeEditText.rightButton.setBackgroundResource(bg_id);
                    String title = ResourceUtil.getString(activity, "joy_string_btn_title_get_verify_code");
                    codeEditText.rightButton.setText(title);
                    int color_id = ResourceUtil.getColor(activity, "joy_verify_code_color");
                    codeEditText.rightButton.setTextColor(color_id);
                }
            }

            @Override
            public void onTick(int time) {
                if (activity != null) {
                    // Each tick keeps the button disabled, switches it to the bordered background
                    // and gray color, and shows the tick value as its text.
                    codeEditText.rightButton.setEnabled(false);
                    int bg_id = ResourceUtil.getDrawableId(activity, "joy_btn_get_code_border");
                    codeEditText.rightButton.setBackgroundResource(bg_id);
                    codeEditText.rightButton.setText("" + time);
                    int color_id = ResourceUtil.getColor(activity, "joy_gray");
                    codeEditText.rightButton.setTextColor(color_id);
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    public final void sendVerifyCode() {
        final String phone = phoneEditText.getText();
        // An empty phone stops the method before any request, and the tip is logged and shown as a
        // toast.
        if (TextUtils.isEmpty(phone)) {
            String msg = ResourceUtil.getString(activity, "joy_string_tips_phone_cannot_be_empty");
            Logger2.error(msg);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();
        // The fixed value find is sent with the phone. Both callbacks cancel the dialog before
        // showing a toast, and on error the server message is shown unchanged.
        ServerApi.sendSms(activity, phone, "find", new ApiCallback<BaseResponse>() {
            @Override
            public void onError(int code, String message) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                Logger2.error(message);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // 成功
                String tips = ResourceUtil.getString(activity, "joy_string_tips_verify_has_send");
                Logger2.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

                // 开始倒计时
                CountdownManager.getInstance().start(60, new CountdownManager.CountdownListener() {
                    // These listeners are passed to the countdown started with 60 after a
                    // successful send. They keep the code button disabled during ticks and restore
                    // its normal look and title in onFinish.
                    @Override
                    public void onFinish() {
                        if (activity != null) {
                            codeEditText.rightButton.setEnabled(true);
                            int bg_id = ResourceUtil.getDrawableId(activity, "joy_btn_get_code");
                            codeEditText.rightButton.setBackgroundResource(bg_id);
                            String title = ResourceUtil.getString(activity, "joy_string_btn_title_get_verify_code");
                            codeEditText.rightButton.setText(title);
                            int color_id = ResourceUtil.getColor(activity, "joy_verify_code_color");
                            codeEditText.rightButton.setTextColor(color_id);
                        }
                    }

                    @Override
                    public void onTick(int time) {
                        if (activity != null) {
                            codeEditText.rightButton.setEnabled(false);
                            int bg_id = ResourceUtil.getDrawableId(activity, "joy_btn_get_code_border");
                            codeEditText.rightButton.setBackgroundResource(bg_id);
                            codeEditText.rightButton.setText("" + time);
                            int color_id = ResourceUtil.getColor(activity, "joy_gray");
                            codeEditText.rightButton.setTextColor(color_id);
                        }
                    }
                });
            }
        });
    }

    /**
     * 修改密码
     */
    public final void submitPasswordChange() {
        // Checks run in a fixed order and stop at the first failure with a single toast: phone,
        // code, empty password, password length, empty confirmation, then match.
        String phone = phoneEditText.getText();
        if (TextUtils.isEmpty(phone)) {
            String tips = ResourceUtil.getString(activity, "joy_string_tips_phone_cannot_be_empty");
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }
        String code = codeEditText.getText();
        if (TextUtils.isEmpty(code)) {
            String tips = ResourceUtil.getString(activity, "joy_string_tips_verify_code_cannot_be_empty");
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }
        final String pwd = pwdEditText.getText();
        if (TextUtils.isEmpty(pwd)) {
            String tips = ResourceUtil.getString(activity, "joy_string_tips_password_cannot_be_empty");
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }
        // The length must be 6 to 16 characters inclusive, so 5 fails here, 17 fails on the next
        // check, and both 6 and 16 pass.
        if (pwd.length() < 6) {
            String tips = ResourceUtil.getString(activity, "joy_string_tips_passwrod_min_length");
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }
        if (pwd.length() > 16) {
            String tips = ResourceUtil.getString(activity, "joy_string_tips_passwrod_max_length");
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }
        String repwd = repwdEditText.getText();
        if (TextUtils.isEmpty(repwd)) {
            String tips = ResourceUtil.getString(activity, "joy_string_tips_password_cannot_be_empty");
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }
        // The confirmation has no length check of its own; being equal to pwd carries the same 6
        // to 16 bound over to it.
        if (!pwd.equals(repwd)) {
            String tips = ResourceUtil.getString(activity, "joy_string_tips_two_pwd_diff");
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }

        final Account account = AccountManager.getCurrentAccount(activity);
        // With no current account the method returns silently, even though all inputs passed.
        if (account == null) {
            return;
        }

        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();
        // Both password values are sent, together with the current account's user id.
        ServerApi.editPassword(activity, account.getUserId(), phone, code, pwd, repwd, new ApiCallback<BaseResponse>() {
            @Override
            public void onError(int code, String message) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                String tips = ResourceUtil.getString(activity, "joy_string_tips_modify_pwd_failed");
                String msg = String.format("%s code = %s message = %s", tips, code, message);
                Logger2.info(msg);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // 刷新本地缓存密码
                account.setLoginPassword(pwd);
                // The new password is written into the cached account and saved before the
                // fragment goes back, so the stored login password becomes pwd.
                AccountManager.saveAccount(activity, account);
                // 返回上一页
                goBack();
                String msg = ResourceUtil.getString(activity, "joy_string_tips_modify_pwd_success");
                Logger2.info(msg);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            goBack();
        } else if (helpButton == v) {
            // The help center opens as a new fragment over this form.
            showFragment(new HelpCenterFragment(), true);
        } else if (codeEditText.rightButton == v) {
            sendVerifyCode();
        } else if (pwdEditText.rightButton == v) {
            // Each tap flips the flag. The icon defaults to display and switches to not display
            // when the field becomes hidden, so a change from false to true gives the password
            // input type and the not-display icon.
            pwdHidden = !pwdHidden;
            int bg_id = ResourceUtil.getDrawableId(activity, "joy_icon_pwd_display");
            if (pwdHidden) {
                bg_id = ResourceUtil.getDrawableId(activity, "joy_icon_pwd_not_display");
                pwdEditText.setInputType("password");
            } else {
                pwdEditText.setInputType("text");
            }
            pwdEditText.rightButton.setBackgroundResource(bg_id);
            // After the input type change the cursor is placed after the last character, for
            // example at position 8 for an 8-character password. An empty field is left alone.
            if (!TextUtils.isEmpty(pwdEditText.getText())) {
                pwdEditText.getEditText().setSelection(pwdEditText.getText().length());
            }
        } else if (repwdEditText.rightButton == v) {
            // Applies the same toggle to the confirmation field, using its own flag.
            repwdHidden = !repwdHidden;
            int bg_id = ResourceUtil.getDrawableId(activity, "joy_icon_pwd_display");
            if (repwdHidden) {
                bg_id = ResourceUtil.getDrawableId(activity, "joy_icon_pwd_not_display");
                repwdEditText.setInputType("password");
            } else {
                repwdEditText.setInputType("text");
            }
            repwdEditText.rightButton.setBackgroundResource(bg_id);
            if (!TextUtils.isEmpty(repwdEditText.getText())) {
                repwdEditText.getEditText().setSelection(repwdEditText.getText().length());
            }
        } else if (sureButton == v) {
            // Only the submit button is throttled here; the code button is instead disabled by the
            // countdown once a send succeeds.
            if (ClickUtil.isFastClick()) {
                return;
            }
            submitPasswordChange();
        }
    }

    /**
     * 暂存页面输入内容
     */
    @Override
    public void onPause() {
        super.onPause();

        // Values are saved on every pause and written back by onResume, so typed text survives a
        // pause and resume of this fragment.
        savedPhone = phoneEditText.getText();
        savedCode = codeEditText.getText();
        savedPwd = pwdEditText.getText();
        savedRepwd = repwdEditText.getText();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume all saved values are null, except savedPhone when onStart prefilled
        // it.
        phoneEditText.setText(savedPhone);
        codeEditText.setText(savedCode);
        pwdEditText.setText(savedPwd);
        repwdEditText.setText(savedRepwd);
    }
}
