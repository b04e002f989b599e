/*
 * Shows an account registration screen built the same way as the login screen, with one inflated
 * layout reused and typed text kept across pause and resume. The submit button applies the same
 * local checks as login and then calls ServerApi.register behind a progress dialog. On success it
 * finishes the host activity and reports the registration with the ad id and new user id. It then
 * builds an Account from the response and delivers it through the shared CallbackHolder.callback,
 * as a login would.
 */
package soldavio.login;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.account.Account;
import soldavio.activation.ActivationManager;
import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.base.BaseFragment;
import soldavio.config.GlobalConfig;
import soldavio.help.HelpCenterFragment;
import soldavio.image.ImageLoader;
import soldavio.listener2.Callback;
import soldavio.listener2.CallbackHolder;
import soldavio.model.LoginResult;
import soldavio.util.AppInfo;
import soldavio.util.ClickUtil;
import soldavio.util.EditTextUtil;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

public class AccountRegisterFragment extends BaseFragment implements View.OnClickListener {
  
  private ImageView bgImageView; // 背景图
  private Button backButton; // 返回按钮
  private Button helpButton; // 帮助中心按钮
  private SoldaVioCustomEditText accountEditText; // 账号输入框
  private SoldaVioCustomEditText passwordEditText; // 密码输入框
  
  private Button sureButton; // 注册按钮
  
  /**
   * Inflated once; later onCreateView calls return it without repeating lookups or the background
   * load.
   */
  private View rootView;
  
  // 账号、密码缓存
  private String savedAccount;
  /**
   * Plain-text password held from onPause until the next onResume.
   */
  private String savedPassword;
  
  /**
   * Flipped on each eye-button click; true means "password" input type with the not-display icon.
   */
  private boolean passwordHidden = true; // 密码隐藏标志，默认隐藏
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(ResourceUtil.getLayoutId(activity, "joy_fragment_account_register_layout"), container, false);
      
      bgImageView = rootView.findViewById(ResourceUtil.getId(activity, "bgImageView"));
      backButton = rootView.findViewById(ResourceUtil.getId(activity, "backButton"));
      helpButton = rootView.findViewById(ResourceUtil.getId(activity, "helpButton"));
      accountEditText = rootView.findViewById(ResourceUtil.getId(activity, "accountEditText"));
      passwordEditText = rootView.findViewById(ResourceUtil.getId(activity, "passwordEditText"));
      sureButton = rootView.findViewById(ResourceUtil.getId(activity, "sureButton"));
      
      // Same filter as on the login screen, applied to both fields.
      EditTextUtil.addInputFilter(accountEditText.getEditText());
      EditTextUtil.addInputFilter(passwordEditText.getEditText());
      
      // 加载背景图
      ImageLoader.load(activity, GlobalConfig.bgImage, new ImageLoader.ImageCallback() {
        @Override
        public void onResource(int resId) {
          bgImageView.setImageResource(resId);
        }
        
        @Override
        public void onUri(final Uri imageUri) {
          bgImageView.setImageURI(imageUri);
        }
      });
    }
    
    return rootView;
  }
  
  @Override
  public void onResume() {
    super.onResume();
  
    // 取回 onPause 时缓存的账号密码
    accountEditText.setText(savedAccount);
    // Values are null on the first resume because onPause has not run yet.
    passwordEditText.setText(savedPassword);
  }
  
  @Override
  public void onPause() {
    super.onPause();
  
    // 缓存账号密码，供 onResume 时回填
    savedAccount = accountEditText.getText();
    // Saved on each pause so the fields come back unchanged after resume.
    savedPassword = passwordEditText.getText();
  }
  
  @Override
  public void onStart() {
    super.onStart();
    // Called on every start; the standard click setters replace the previous listener instead of
    // adding one.
    initListener();
  }
  
  private void initListener() {
    backButton.setOnClickListener(this);
    helpButton.setOnClickListener(this);
    passwordEditText.rightButton.setOnClickListener(this);
    sureButton.setOnClickListener(this);
  }
  
  @Override
  public void onClick(View v) {
    if (backButton == v) {
      goBack();
    } else if (helpButton == v) {
      showFragment(new HelpCenterFragment(), true);
    } else if (passwordEditText.rightButton == v) {
      // First click turns true into false, so the password becomes visible and the display icon is
      // set.
      passwordHidden = !passwordHidden; // 每次点击都取反切换状态
  
      int eyeBtnResId = ResourceUtil.getDrawableId(activity, "joy_icon_pwd_display"); // 显示
      String inputType = "text"; // 明文
  
      if (passwordHidden) {
        eyeBtnResId = ResourceUtil.getDrawableId(activity, "joy_icon_pwd_not_display"); // 隐藏
        inputType = "password"; // 密文
      }
  
      passwordEditText.setInputType(inputType);
  
      if (!TextUtils.isEmpty(passwordEditText.getText())) {
        // Puts the cursor after the last character once the input type has changed, skipped when
        // the field is empty.
        passwordEditText.getEditText().setSelection(passwordEditText.getText().length()); // 光标移动至末尾
      }
  
      passwordEditText.rightButton.setBackgroundResource(eyeBtnResId); // 切换背景图片，眼睛
    } else if (sureButton == v) {
      // Ignores rapid repeat taps so only one register request starts.
      if (ClickUtil.isFastClick()) return;
      attemptRegister();
    }
  }
  
  private void attemptRegister() {
    // Checks stop at the first failure with a toast but no log, unlike login; passwords must be 6
    // to 16 characters, so 5 or 17 characters are rejected.
    final String account = accountEditText.getText();
    final String password = passwordEditText.getText();
  
    if (TextUtils.isEmpty(account)) {
      String accountEmpty = ResourceUtil.getString(activity, "joy_string_tips_account_cannot_be_empty");
      Toast.makeText(activity, accountEmpty, Toast.LENGTH_SHORT).show();
      return;
    }
  
    if (TextUtils.isEmpty(password)) {
      String passwordEmpty = ResourceUtil.getString(activity, "joy_string_tips_password_cannot_be_empty");
      Toast.makeText(activity, passwordEmpty, Toast.LENGTH_SHORT).show();
      return;
    }
  
    if (password.length() < 6) {
      String passwordMinLength = ResourceUtil.getString(activity, "joy_string_tips_passwrod_min_length");
      Toast.makeText(activity, passwordMinLength, Toast.LENGTH_SHORT).show();
      return;
    }
  
    if (password.length() > 16) {
      String passwordMaxLength = ResourceUtil.getString(activity, "joy_string_tips_passwrod_max_length");
      Toast.makeText(activity, passwordMaxLength, Toast.LENGTH_SHORT).show();
      return;
    }
  
    // Cancelled in both callbacks, each guarded with isShowing.
    final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
    progressDialog.show();
  
    ServerApi.register(activity, account, password, new ApiCallback<LoginResult>() {
      @Override
      public void onError(int code, String msg) {
        if (progressDialog.isShowing()) {
          progressDialog.cancel();
        }
  
        // Message joins the localized failure text with the server code and message.
        String tips = String.format("%s code = %s message = %s", ResourceUtil.getString(activity, "joy_string_tips_account_register_failed"), code, msg);
        Logger2.error(tips);
        Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
      }
  
      @Override
      public void onSuccess(LoginResult loginResult) {
        Logger2.info("账号注册成功");
  
        if (progressDialog.isShowing()) {
          progressDialog.cancel();
        }
  
        // The activity is finished first; the registration report and the account callback run
        // after it.
        activity.finish();

        // 注册上报
        ActivationManager.reportUserRegistration(activity, AppInfo.getAdId(activity), loginResult.getData().getUserId());
  
        // 回调注册账号的登录数据
        Account account = new Account();
        // The registered user is returned in the same shape as a login, tagged with the account
        // login type.
        account.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT);
        account.setUserId(loginResult.getData().getUserId());
        account.setToken(loginResult.getData().getToken());
        account.setNickname(loginResult.getData().getNickname());
        account.setAccountName(loginResult.getData().getAccountName());
        account.setLoginPassword(loginResult.getData().getLoginPassword());
        account.setPhone(loginResult.getData().getPhone());
        account.setLoginTime(loginResult.getData().getLoginTime());
        account.setEmail(loginResult.getData().getEmail());
        // Overrides the password taken from the response with the one typed on this screen.
        account.setLoginPassword(password);
  
        // Shared static callback; if it is null the new account is not delivered anywhere.
        Callback<Account> loginCallback = CallbackHolder.callback;
        if (loginCallback != null) {
          loginCallback.onResult(account);
        }
      }
    });
  }
}
