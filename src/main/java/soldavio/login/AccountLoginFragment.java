/*
 * Shows an account-and-password login screen whose views are inflated once and reused for as long
 * as the fragment instance lives. Cached accounts of the account login type fill a drop-down list,
 * and tapping an entry copies its name and password into the two fields. On login the input is
 * checked locally, then sent to ServerApi.login behind a progress dialog. On success the host
 * activity is finished and an Account built from the response is handed to the shared
 * CallbackHolder.callback. Typed text is kept in fields during onPause and written back in
 * onResume.
 */
package soldavio.login;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.ArrayList;

import soldavio.account.Account;
import soldavio.account.LoginAccountStore;
import soldavio.adapter.AccountAdapter;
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

public class AccountLoginFragment extends BaseFragment implements View.OnClickListener {

  private ImageView bgImageView;  // 背景图
  private Button backButton; // 返回按钮
  private Button helpButton; // 帮助中心按钮
  private SoldaVioCustomEditText accountEditText;  // 账号编辑器
  private SoldaVioCustomEditText passwordEditText; // 密码编辑器
  private ListView accountListView; // 账号列表
  private Button loginButton; // 登录按钮
  private TextView registerTextView; // 前往注册

  private TextView versionTextView; // 版本号

  /**
   * Cached inflated layout; onCreateView builds and wires views only while this is null, so a
   * later view re-creation returns the same views with their current state.
   */
  private View rootView;

  /**
   * Flipped on every eye-button click; true selects the "password" input type and the not-display
   * icon, false selects "text" and the display icon.
   */
  private boolean passwordHidden = true; // 密码隐藏标志，默认不可见

  /**
   * Read by toggleAccountListView to pick the arrow rotation and the list visibility, then flipped
   * at its end; starts false, so the first toggle opens the list.
   */
  private boolean accountListExpanded; // 账号列表是否展开的标志

  private AccountAdapter accountAdapter; // 账号列表适配器

  // 账号、密码缓存
  private String savedAccount;
  /**
   * Held as a plain string between onPause and onResume.
   */
  private String savedPassword; // 明文

  /**
   * The same list object is passed to the adapter, so a list position from an item click is also a
   * valid index here.
   */
  private ArrayList<Account> accountList; // 当前缓存的所有的帐号

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Later calls skip all lookups and setup and just return the existing view.
    if (rootView == null) {
      rootView = inflater.inflate(ResourceUtil.getLayoutId(activity, "joy_fragment_account_login_layout"), container, false);

      bgImageView = rootView.findViewById(ResourceUtil.getId(activity, "bgImageView"));
      backButton = rootView.findViewById(ResourceUtil.getId(activity, "backButton"));
      helpButton = rootView.findViewById(ResourceUtil.getId(activity, "helpButton"));
      accountEditText = rootView.findViewById(ResourceUtil.getId(activity, "accountEditText"));
      passwordEditText = rootView.findViewById(ResourceUtil.getId(activity, "passwordEditText"));
      accountListView = rootView.findViewById(ResourceUtil.getId(activity, "accountListView"));
      versionTextView = rootView.findViewById(ResourceUtil.getId(activity, "versionTextView"));

      // Both fields get the same input filter before any listener is attached.
      EditTextUtil.addInputFilter(accountEditText.getEditText());
      EditTextUtil.addInputFilter(passwordEditText.getEditText());

      loginButton = rootView.findViewById(ResourceUtil.getId(activity, "loginButton"));
      registerTextView = rootView.findViewById(ResourceUtil.getId(activity, "registerTextView"));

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

      // 没有缓存的账号时隐藏账号框右侧按钮
      accountList = LoginAccountStore.getAccounts(activity, SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT.ordinal());
      // With no cached accounts the right button is hidden, so the list toggle cannot be reached;
      // the adapter still receives the list as returned, null included.
      if (accountList == null || accountList.size() == 0) accountEditText.setRightButtonVisibility(false);
      accountAdapter = new AccountAdapter(activity, accountList);
      accountListView.setAdapter(accountAdapter);

      // Localized text for the register link, turned into a clickable span by buildRegisterLink.
      String registerText = ResourceUtil.getString(activity, "joy_string_btn_title_go_to_register");

      registerTextView.setText(buildRegisterLink(registerText)); // 设置前往注册，带超链接

      // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
      registerTextView.setMovementMethod(LinkMovementMethod.getInstance()); // 否则原有点击会不响应

      registerTextView.setHighlightColor(ResourceUtil.getColor(activity, "joy_clear")); // 忽略原有点击高亮

      // Produces the label "v" followed by the fixed version literal.
      String appVer = String.format("v%s", "1.7.1");
      versionTextView.setText(appVer);

      // Only when the platform equals this value is the back button hidden and the register link
      // and version shown; for any other value both are hidden, so the register screen is only
      // reachable on that platform.
      if (AppInfo.getPlatform(activity).equals("okgame-hwb")) {
        backButton.setVisibility(View.GONE);
      } else {
        registerTextView.setVisibility(View.GONE);
        versionTextView.setVisibility(View.GONE);
      }
    }

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();

    // 取回 onPause 时缓存的账号密码
    accountEditText.setText(savedAccount);
    // On the first resume onPause has not run yet, so both cached values are still null here.
    passwordEditText.setText(savedPassword);
  }

  @Override
  public void onPause() {
    super.onPause();

    // 缓存账号密码，供 onResume 时回填
    savedAccount = accountEditText.getText();
    // Snapshot taken on every pause and restored by the next onResume.
    savedPassword = passwordEditText.getText();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Listeners are set on each start; the standard setOnClickListener replaces the previous
    // listener rather than adding another.
    initListener();
  }

  private void initListener() {
    backButton.setOnClickListener(this);
    helpButton.setOnClickListener(this);
    passwordEditText.rightButton.setOnClickListener(this);
    loginButton.setOnClickListener(this);

    accountEditText.setRightButtonOnClickListener(new SoldaVioCustomEditText.OnRightButtonClickListener() {
      @Override
      public void onClick(View view) {
        // 帐号输入框右侧按钮点击事件
        toggleAccountListView();
      }
    });

    accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes accountList directly, relying on it being the list the adapter displays.
        Account account = accountList.get(position);

        // 从列表选择帐号后，自动填充帐号、密码到编辑器
        accountEditText.setText(account.getAccountName());
        // Fills the password field with the cached account's stored password.
        passwordEditText.setText(account.getLoginPassword());

        // The list was open for the tap to happen, so this toggle closes it and rotates the arrow
        // back.
        toggleAccountListView(); // 选择之后关闭列表
      }
    });
  }

  @Override
  public void onClick(View v) {
    if (backButton == v) {
      goBack();
    } else if (helpButton == v) {
      showFragment(new HelpCenterFragment(), true);
    } else if (passwordEditText.rightButton == v) {
      // Both branches below read the new value, so the first click (true becomes false) shows the
      // password as plain text.
      passwordHidden = !passwordHidden; // 每次点击都取反切换状态

      int eyeBtnResId = ResourceUtil.getDrawableId(activity, "joy_icon_pwd_display"); // 显示
      String inputType = "text"; // 明文

      if (passwordHidden) {
        eyeBtnResId = ResourceUtil.getDrawableId(activity, "joy_icon_pwd_not_display"); // 隐藏
        inputType = "password"; // 密文
      }

      // After the input type changes, the cursor is set after the last character, e.g. index 6 for
      // a six-character password; an empty field is skipped.
      passwordEditText.setInputType(inputType);

      if (!TextUtils.isEmpty(passwordEditText.getText())) {
        passwordEditText.getEditText().setSelection(passwordEditText.getText().length()); // 光标移动至末尾
      }

      passwordEditText.rightButton.setBackgroundResource(eyeBtnResId); // 切换背景图片，眼睛
    } else if (loginButton == v) {
      // Rapid repeated taps are dropped before validation, so only one request and one progress
      // dialog start.
      if (ClickUtil.isFastClick()) return; // 屏蔽多次快速点击
      attemptLogin();
    }
  }

  /**
   * 尝试登录
   */
  private void attemptLogin() {
    // Checks run in order and the first failure shows a toast and returns, so one tap reports one
    // problem; e.g. "abc" passes the empty checks but fails the minimum (3 < 6), and 17 characters
    // fails the maximum of 16.
    final String account = accountEditText.getText();
    final String password = passwordEditText.getText();

    if (TextUtils.isEmpty(account)) {
      String accountEmpty = ResourceUtil.getString(activity, "joy_string_tips_account_cannot_be_empty");
      Logger2.error(accountEmpty);
      Toast.makeText(activity, accountEmpty, Toast.LENGTH_SHORT).show();
      return;
    }

    if (TextUtils.isEmpty(password)) {
      String passwordEmpty = ResourceUtil.getString(activity, "joy_string_tips_password_cannot_be_empty");
      Logger2.error(passwordEmpty);
      Toast.makeText(activity, passwordEmpty, Toast.LENGTH_SHORT).show();
      return;
    }

    if (password.length() < 6) {
      String passwordMinLength = ResourceUtil.getString(activity, "joy_string_tips_passwrod_min_length");
      Logger2.error(passwordMinLength);
      Toast.makeText(activity, passwordMinLength, Toast.LENGTH_SHORT).show();
      return;
    }

    if (password.length() > 16) {
      String passwordMaxLength = ResourceUtil.getString(activity, "joy_string_tips_passwrod_max_length");
      Logger2.error(passwordMaxLength);
      Toast.makeText(activity, passwordMaxLength, Toast.LENGTH_SHORT).show();
      return;
    }

    // Shown before the request and cancelled in both callbacks, so it never outlives the call.
    final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
    progressDialog.show();

    ServerApi.login(activity, account, password, new ApiCallback<LoginResult>() {
      @Override
      public void onError(int code, String msg) {
        // Guarded with isShowing so the cancel only runs while the dialog is visible.
        if (progressDialog.isShowing()) {
          progressDialog.cancel();
        }

        // Message joins the localized failure text with the server's code and message, e.g.
        // "<text> code = 1001 message = <msg>".
        String tips = String.format("%s code = %s message = %s", ResourceUtil.getString(activity, "joy_string_tips_account_login_failed"), code, msg);
        Logger2.error(tips);
        Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

      }

      @Override
      public void onSuccess(LoginResult loginResult) {
        String tips = ResourceUtil.getString(activity, "joy_string_tips_account_login_success");
        Logger2.info(tips);

        if (progressDialog.isShowing()) {
          progressDialog.cancel();
        }

        // The activity is finished before the Account is built and the callback runs, so the
        // callback receives the result after the screen has begun closing.
        activity.finish();

        Account account = new Account();
        // Fields are copied one by one from the response data into a new Account tagged with the
        // account login type.
        account.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT);
        account.setUserId(loginResult.getData().getUserId());
        account.setToken(loginResult.getData().getToken());
        account.setNickname(loginResult.getData().getNickname());
        account.setAccountName(loginResult.getData().getAccountName());
        account.setLoginPassword(loginResult.getData().getLoginPassword());
        account.setPhone(loginResult.getData().getPhone());
        account.setLoginTime(loginResult.getData().getLoginTime());
        account.setEmail(loginResult.getData().getEmail());
        // Replaces the password copied from the response two lines earlier with the one the user
        // typed.
        account.setLoginPassword(password);

        // Static holder shared across screens; when it is null the login result goes nowhere.
        Callback<Account> loginCallback = CallbackHolder.callback;
        if (loginCallback != null) {
          loginCallback.onResult(account);
        }
      }
    });
  }

  /**
   * 构造一个超链接（用于前往注册）
   */
  private SpannableStringBuilder buildRegisterLink(String string) {
    // The whole passed string becomes the link text.
    SpannableStringBuilder html = new SpannableStringBuilder();
    html.append(string);

    final UnderlineSpan underlineSpan = new UnderlineSpan() {
      // Called whenever the span is drawn; it sets the link color from the theme color resource.
      @Override
      public void updateDrawState(TextPaint textPaint) {
        // 设置链接文字颜色
        textPaint.setColor(ResourceUtil.getColor(activity, "joy_theme"));
      }
    };

    int htmlLength = string.length();

    // The click span covers every character, from 0 up to the string's length; tapping opens the
    // register screen through the same showFragment call used for the help center.
    html.setSpan(new ClickableSpan() {

      @Override
      public void onClick(View widget) {
        Logger2.info("前往账号注册");
        AccountRegisterFragment fragment = new AccountRegisterFragment();
        showFragment(fragment, true);
      }
    }, 0, htmlLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

    // 设置超链接下划线
    html.setSpan(underlineSpan, 0, htmlLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

    return html;
  }

  /**
   * 切换帐号列表的显示与隐藏
   */
  private void toggleAccountListView() {
    // Closed list animates 0 to 180 degrees, open list 180 to 360; with fill-after the arrow stays
    // at its end angle, and 360 looks the same as 0, so each run starts from the pose the last one
    // left.
    float startAngle = 0f;
    float targetAngle = 180f;
    if (accountListExpanded) { // 已展开，收起，旋转角度为 180 -> 360
      Logger2.info("关闭列表");
      startAngle = 180F;
      targetAngle = 360F;
    } else { // 未展开，展开
      Logger2.info("展开列表");
    }

    // z 轴的旋转
    RotateAnimation rotateAnimation = new RotateAnimation(startAngle, targetAngle,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    // Half-second rotation about the button's center.
    rotateAnimation.setDuration(500L);
    rotateAnimation.setFillAfter(true); // 动画执行完毕后停止在结束的 Frame
    accountEditText.setRightButtonAnimation(rotateAnimation);

    if (!accountListExpanded) {
      accountListView.setVisibility(View.VISIBLE);
    } else {
      accountListView.setVisibility(View.GONE);
    }

    // Flipped last so the branches above use the state from before this toggle.
    accountListExpanded = !accountListExpanded;
  }
}
