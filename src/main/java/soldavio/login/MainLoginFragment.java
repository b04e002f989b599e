/*
 * Builds the SDK's main login screen: phone verification code, account and password, visitor,
 * WeChat, QQ and TapTap login, plus links to the user agreement and privacy policy. onCreate sets
 * up each third-party login manager only when its keys are configured, and onCreateView hides the
 * matching buttons under the same conditions, so a third-party login is only reachable after its
 * init. onStart wires the click listeners and rebuilds the agreement text with two clickable
 * spans. Each login except phone and account finishes the host activity, maps the LoginResult into
 * an Account and passes it to the static CallbackHolder.callback. Phone and account login hand
 * over to other fragments through showFragment.
 */
package soldavio.login;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomAgreementTextView;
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
import soldavio.model.BaseResponse;
import soldavio.qq.QqLoginCallback;
import soldavio.qq.QqLoginManager;
import soldavio.model.AgreementResponse;
import soldavio.model.LoginResult;
import soldavio.taptap.TapLoginCallback;
import soldavio.taptap.TapLoginManager;
import soldavio.util.ClickUtil;
import soldavio.util.ClipboardUtil;
import soldavio.util.CountdownManager;
import soldavio.util.EditTextUtil;
import soldavio.util.LocaleUtil;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;
import soldavio.wx.WxLoginCallback;
import soldavio.wx.WxLoginManager;

/**
 * Relies on the activity field and showFragment inherited from BaseFragment, so every method here
 * assumes the fragment is attached. It also acts as the shared click listener for all plain
 * buttons, dispatching in onClick by comparing view identity.
 */
public class MainLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null until the first onCreateView. After that it is reused, so views, adapter and list state
     * survive when the fragment's view is created again.
     */
    public View rootView; //布局文件
    public ImageView bgImageView; //背景图
    public Button backButton; //返回按钮
    public Button helpButton; //帮助按钮
    public SoldaVioCustomEditText phoneEditText; //手机登录编辑框
    public Button codeButton; //获取验证码按钮
    public TextView tipsView; //提示文本
    public Button accountButton; //账号登录按钮
    public Button visitorButton; //游客登录按钮
    public Button wxButton; //微信登录按钮
    public Button qqButton; //qq登录按钮
    public Button tapButton; //taptap登录按钮
    public ListView phoneListView; //手机登录列表
    /**
     * Its isAgree result gates every login path in onClick. Its inner textView receives the
     * clickable agreement spans in onStart.
     */
    public SoldaVioCustomAgreementTextView agreementTextView; //协议文本视图
    public TextView versionTextView; //版本号文本视图
    /**
     * Can be null when the store has no phone-code accounts. The same list instance is given to
     * the adapter, so list positions in the item click handler index straight into it.
     */
    public ArrayList<Account> phoneAccounts; //手机账号列表
    /**
     * Starts false, so the first toggle expands the list. toggleListVisibility relies on it
     * matching the list's actual visibility.
     */
    public boolean phoneListExpanded; //手机列表展开状态
    public AccountAdapter phoneAccountAdapter; //手机账号适配器

    /**
     * 显示隐私政策
     */
    public final void openPrivacyPolicy() {

        //"91" 时使用固定的隐私政策地址
        String locale = LocaleUtil.getLocale(activity);
        // For the "91" locale the privacy page opens immediately with a fixed title and address
        // and skips the server call. Every other locale takes the network path below.
        if (locale.equalsIgnoreCase("91")) {
            Fragment webFragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "隐私政策");
            bundle.putString("url", "https://sdk.example/privacyPolicy.html");
            webFragment.setArguments(bundle);
            showFragment(webFragment, true);
            return;
        }

        // Asks the server for the current title and address, then opens the web page only when the
        // request succeeds. On error nothing is pushed, and the user just sees a toast.
        ServerApi.getPolicy(activity, new ApiCallback<AgreementResponse>() {
            @Override
            public void onError(int code, String message) {
                // Tips follow "<localized text> code = <code> message = <message>". For example,
                // code 1 and message "timeout" give "...failed code = 1 message = timeout", which
                // is both logged and toasted.
                String tips = String.format("%s code = %s message = %s", ResourceUtil.getString(activity, "joy_string_tips_get_privacy_policy_failed"), code, message);
                Logger2.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(AgreementResponse response) {
                // Assumes getData() is non-null on success. Title and url are forwarded unchanged
                // as the "title" and "url" arguments that WebFragment reads.
                String title = response.getData().getTitle(); //标题
                String url = response.getData().getUrl(); //链接
                Logger2.info("标题：" + title);
                Logger2.info("链接：" + url);

                Fragment webFragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", url);
                webFragment.setArguments(bundle);
                showFragment(webFragment, true);
            }
        });
    }

    /**
     * 显示用户协议
     */
    public final void openUserAgreement() {
        // Unlike openPrivacyPolicy there is no locale shortcut, so the user agreement always comes
        // from the server.
        ServerApi.getProtocol(activity, new ApiCallback<AgreementResponse>() {
            @Override
            public void onError(int code, String message) {
                String tips = String.format("%s code = %s message = %s", ResourceUtil.getString(activity, "joy_string_tips_get_user_agreement_failed"), code, message);
                Logger2.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(AgreementResponse response) {
                String title = response.getData().getTitle(); //标题
                String url = response.getData().getUrl(); //链接
                Logger2.info("标题：" + title);
                Logger2.info("链接：" + url);

                Fragment webFragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", url);
                webFragment.setArguments(bundle);
                showFragment(webFragment, true);
            }
        });
    }

    /**
     * 获取验证码
     */
    public final void requestVerifyCode() {
        //获取手机号
        String phone = phoneEditText.getText();
        // Only emptiness is checked here, and any non-empty text goes to the server. The error
        // toast returns before the progress dialog is created, so no dialog is left open.
        if (TextUtils.isEmpty(phone)) {
            String tips = ResourceUtil.getString(activity, "joy_string_tips_phone_cannot_be_empty");
            Logger2.error(tips);
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is shown before the request and cancelled in both callbacks. The isShowing
        // check avoids cancelling a dialog that was already dismissed.
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        //请求验证码
        ServerApi.sendSms(activity, phone, "free", new ApiCallback<BaseResponse>() {
            @Override
            public void onError(int code, String message) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                String tips = String.format("%s code = %s message = %s", ResourceUtil.getString(activity, "joy_string_tips_get_verify_code_failed"), code, message);
                Logger2.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // The dialog is dismissed first, then the code screen is pushed, then the
                // confirmation toast is shown.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                Fragment fragment = new PhoneCodeLoginFragment();
                Bundle bundle = new Bundle();
                // The number is passed under the "phone" key so the code login screen knows which
                // number the code was sent to.
                bundle.putString("phone", phone);
                fragment.setArguments(bundle);

                // The shared CountdownManager is started at 60 with no listener before the code
                // screen is shown. That screen therefore finds the countdown already running
                // instead of starting its own.
                CountdownManager.getInstance().start(60, null);
                showFragment(fragment, true);

                String tips = ResourceUtil.getString(activity, "joy_string_tips_verify_has_send");
                Logger2.info(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 切换ListView显示隐藏
     */
    public final void toggleListVisibility() {
        // The arrow rotates 0→180 to expand and 180→360 to collapse. Because 360 looks the same as
        // 0, the next expand can start again from 0 with no visible jump.
        float fromDegrees;
        float toDegrees;
        if (phoneListExpanded) {
            Logger2.info("关闭列表");
            fromDegrees = 180f;
            toDegrees = 360f;
        } else {
            Logger2.info("展开列表");
            fromDegrees = 0f;
            toDegrees = 180f;
        }

        //设置旋转动画属性
        RotateAnimation rotateAnimation = new RotateAnimation(
                fromDegrees,
                toDegrees,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        // Fill-after keeps the final angle once the 500 ms animation ends. Without it the arrow
        // would snap back to its starting pose.
        rotateAnimation.setDuration(500); //动画时长
        rotateAnimation.setFillAfter(true); //是否保持动画
        // Pivots at 0.5 relative to self were set above, so the right-hand button spins around its
        // own centre.
        phoneEditText.setRightButtonAnimation(rotateAnimation);

        // Visibility is chosen from the old flag value, which is why the flag is flipped only
        // after this block.
        if (!phoneListExpanded) {
            phoneListView.setVisibility(View.VISIBLE);
        } else {
            phoneListView.setVisibility(View.GONE);
        }

        // Flipping last keeps the flag equal to the list's new visibility for the next call.
        phoneListExpanded = !phoneListExpanded;
    }

    /**
     * 处理qq登录
     */
    public final void loginWithQq() {
        // Reached only when qqAppId is set, because the button is hidden otherwise and the manager
        // is initialised in onCreate under the same condition.
        QqLoginManager.getInstance().login(this.activity, new QqLoginCallback() {
            @Override
            public void onFailure(int code, String message) {
                String tips = String.format("%s code = %s message = %s", ResourceUtil.getString(activity, "joy_string_tips_qq_login_failed"), code, message);
                Logger2.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger2.info(ResourceUtil.getString(activity, "joy_string_tips_qq_login_success"));
                // The activity is finished before the callback runs. The Account is built only
                // from loginResult, not from any view, so the teardown does not affect the
                // mapping.
                activity.finish();

                //转换格式
                Account account = new Account();
                // Copies all seven result fields and tags the account with LOGIN_TYPE_QQ so the
                // receiver can tell which channel produced it.
                account.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_QQ);
                account.setUserId(loginResult.getData().getUserId());
                account.setToken(loginResult.getData().getToken());
                account.setNickname(loginResult.getData().getNickname());
                account.setPhone(loginResult.getData().getPhone());
                account.setExtra(loginResult.getData().getExtra());
                account.setOpenId(loginResult.getData().getOpenId());
                account.setUnionId(loginResult.getData().getUnionId());

                //登陆成功
                Callback<Account> callback = CallbackHolder.callback;
                // If no callback has been registered, the result is dropped silently after the
                // activity has already closed.
                if (null != callback) {
                    callback.onResult(account);
                }
            }
        });
    }

    /**
     * 处理taptap登录
     */
    public final void loginWithTaptap() {
        // Reached only when both TapTap client id and secret are configured. The success path
        // mirrors the QQ flow but uses LOGIN_TYPE_TAPTAP.
        TapLoginManager.getInstance().login(activity, new TapLoginCallback() {
            @Override
            public void onFailure(int code, String message) {
                String tips = String.format("%s code = %s message = %s", ResourceUtil.getString(activity, "joy_string_tips_taptap_login_failed"), code, message);
                Logger2.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger2.info(ResourceUtil.getString(activity, "joy_string_tips_taptap_login_success"));
                // The activity is finished before the Account is handed on, the same order as the
                // other third-party logins.
                activity.finish();

                //转换格式
                Account account = new Account();
                account.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP);
                account.setUserId(loginResult.getData().getUserId());
                account.setToken(loginResult.getData().getToken());
                account.setNickname(loginResult.getData().getNickname());
                account.setPhone(loginResult.getData().getPhone());
                account.setExtra(loginResult.getData().getExtra());
                account.setOpenId(loginResult.getData().getOpenId());
                account.setUnionId(loginResult.getData().getUnionId());

                //登陆成功
                Callback<Account> callback = CallbackHolder.callback;
                if (null != callback) {
                    callback.onResult(account);
                }
            }
        });
    }

    /**
     * 游客登录
     */
    public final void loginAsVisitor() {
        // The visitor request goes through the SDK server, so a progress dialog covers the wait.
        // The third-party logins show none.
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        ServerApi.openLogin(this.activity, new ApiCallback<LoginResult>() {
            @Override
            public void onError(int code, String message) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                String tips = String.format("%s code = %s message = %s", ResourceUtil.getString(activity, "joy_string_tips_visitor_login_failed"), code, message);
                Logger2.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger2.info(ResourceUtil.getString(activity, "joy_string_tips_visitor_login_success"));

                // The dialog is cancelled before finish so it is not left attached to a finishing
                // activity.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                activity.finish();

                //转换格式
                Account account = new Account();
                // Visitor results are tagged LOGIN_TYPE_VISITOR. Otherwise the field mapping is
                // the same as in every other login path.
                account.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_VISITOR);
                account.setUserId(loginResult.getData().getUserId());
                account.setToken(loginResult.getData().getToken());
                account.setNickname(loginResult.getData().getNickname());
                account.setPhone(loginResult.getData().getPhone());
                account.setExtra(loginResult.getData().getExtra());
                account.setOpenId(loginResult.getData().getOpenId());
                account.setUnionId(loginResult.getData().getUnionId());

                //登陆成功
                Callback<Account> callback = CallbackHolder.callback;
                if (null != callback) {
                    callback.onResult(account);
                }
            }
        });
    }

    /**
     * 处理微信登录
     */
    public final void loginWithWechat() {
        // Unlike QQ and TapTap, login takes no activity here, so it depends on the activity
        // already given to init in onCreate.
        WxLoginManager.getInstance().login(new WxLoginCallback() {
            @Override
            public void onFailure(int code, String message) {
                String tips = String.format("%s code = %s message = %s", ResourceUtil.getString(activity, "joy_string_tips_wechart_login_failed"), code, message);
                Logger2.error(tips);
                Toast.makeText(MainLoginFragment.this.activity, tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger2.info(ResourceUtil.getString(MainLoginFragment.this.activity, "joy_string_tips_wechart_login_success"));
                activity.finish();

                //转换格式
                Account account = new Account();
                account.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_WECHART);
                account.setUserId(loginResult.getData().getUserId());
                account.setToken(loginResult.getData().getToken());
                account.setNickname(loginResult.getData().getNickname());
                account.setPhone(loginResult.getData().getPhone());
                account.setExtra(loginResult.getData().getExtra());
                account.setOpenId(loginResult.getData().getOpenId());
                account.setUnionId(loginResult.getData().getUnionId());

                //登陆成功
                Callback<Account> callback = CallbackHolder.callback;
                if (null != callback) {
                    callback.onResult(account);
                }
            }
        });
    }

    /**
     * Initialises the third-party managers before any view exists, so they are ready by the time a
     * button can be clicked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info("SoldaVioMainLoginFragment onCreate");

        //设置微信AppId
        if (!TextUtils.isEmpty(GlobalConfig.wxAppId)) {
            // The WeChat manager is set up only when an app id is configured. onCreateView hides
            // wxButton under the opposite condition.
            WxLoginManager.getInstance().init(this.activity, GlobalConfig.wxAppId) ;
        }

        //设置qqAppId
        if (!TextUtils.isEmpty(GlobalConfig.qqAppId)) {
            QqLoginManager.getInstance().init(this.activity, GlobalConfig.qqAppId) ;
        }

        //设置taptap clientId及clientSecret
        if (!TextUtils.isEmpty(GlobalConfig.tapClientId) && !TextUtils.isEmpty(GlobalConfig.tapClientSecret)) {
            // TapTap needs both values, and a missing client id or secret skips init and hides
            // tapButton.
            TapLoginManager.getInstance().init(this.activity, GlobalConfig.tapClientId, GlobalConfig.tapClientSecret) ;
        }
    }

    /**
     * Inflates and configures the layout once, with all lookups going through ResourceUtil by
     * name. Later calls return the cached rootView untouched.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps the first view, so settings made here are not repeated when the view is
        // recreated, for example the adapter, hidden buttons and background loading.
        if (null == rootView) {
            rootView = inflater.inflate(ResourceUtil.getLayoutId(activity, "joy_fragment_main_login_layout"), container, false);
            ImageView borderView = rootView.findViewById(ResourceUtil.getId(activity, "borderView"));
            bgImageView = rootView.findViewById(ResourceUtil.getId(activity, "bgImageView"));
            backButton = rootView.findViewById(ResourceUtil.getId(activity, "backButton"));
            helpButton = rootView.findViewById(ResourceUtil.getId(activity, "helpButton"));
            phoneEditText = rootView.findViewById(ResourceUtil.getId(activity, "phoneEditText"));
            codeButton = rootView.findViewById(ResourceUtil.getId(activity, "codeButton"));
            tipsView = rootView.findViewById(ResourceUtil.getId(activity, "tipsView"));
            accountButton = rootView.findViewById(ResourceUtil.getId(activity, "accountButton"));
            visitorButton = rootView.findViewById(ResourceUtil.getId(activity, "visitorButton"));
            wxButton = rootView.findViewById(ResourceUtil.getId(activity, "wxButton"));
            qqButton = rootView.findViewById(ResourceUtil.getId(activity, "qqButton"));
            tapButton = rootView.findViewById(ResourceUtil.getId(activity, "tapButton"));
            phoneListView = rootView.findViewById(ResourceUtil.getId(activity, "phoneListView"));
            agreementTextView = rootView.findViewById(ResourceUtil.getId(activity, "agreementTextView"));
            versionTextView = rootView.findViewById(ResourceUtil.getId(activity, "versionTextView"));

            //加载背景图片
            ImageLoader.load(activity, GlobalConfig.bgImage, new ImageLoader.ImageCallback() {
                // ImageLoader reports either a local resource id or a URI, and each callback sets
                // the background the matching way.
                @Override
                public void onResource(int resId) {
                    bgImageView.setImageResource(resId);
                }

                @Override
                public void onUri(Uri uri) {
                    bgImageView.setImageURI(uri);
                }
            });

            //设置编辑框样式
            EditTextUtil.addInputFilter(phoneEditText.getEditText());

            //设置提示文本视图居中
            tipsView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            //未配置微信，隐藏微信登录按钮
            if (TextUtils.isEmpty(GlobalConfig.wxAppId)) {
                // The visibility checks here use the same conditions as the inits in onCreate,
                // keeping visible buttons and initialised managers in step.
                wxButton.setVisibility(View.GONE);
            }

            //未配置QQ，隐藏QQ登录按钮
            if (TextUtils.isEmpty(GlobalConfig.qqAppId)) {
                qqButton.setVisibility(View.GONE);
            }

            //未配置客户端id和密钥，隐藏taptap登录按钮
            if (TextUtils.isEmpty(GlobalConfig.tapClientId) || TextUtils.isEmpty(GlobalConfig.tapClientSecret)) {
                tapButton.setVisibility(View.GONE);
            }

            //隐藏游客登录
            visitorButton.setVisibility(View.GONE);

            //获取手机号列表，并初始化手机号下拉列表数据
            phoneAccounts = LoginAccountStore.getAccounts(activity, SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE.ordinal());
            // A null or empty history hides the dropdown arrow, so toggleListVisibility cannot be
            // triggered from the edit text.
            if (phoneAccounts == null || phoneAccounts.size() == 0) {
                //如果为空，隐藏下拉列表按钮
                phoneEditText.setRightButtonVisibility(false);
            }

            //设置手机号列表适配器
            phoneAccountAdapter = new AccountAdapter(activity, phoneAccounts);
            // The adapter shares the phoneAccounts list, which may be null when the store returned
            // none.
            phoneListView.setAdapter(phoneAccountAdapter);

            //版本号
            String version = String.format("v%s", "1.7.1");
            // The version label is the fixed literal with a "v" prefix, not a value read from the
            // package.
            versionTextView.setText(version);
        }
        // Returns the same view instance on every call after the first.
        return rootView;
    }

    /**
     * Runs every time the fragment becomes visible, so listeners are reattached and the agreement
     * text is rebuilt on each start.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger2.info("SoldaVioMainLoginFragment onStart");

        //设置监听器
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        // The visitor button is hidden in onCreateView but still gets the listener, so
        // loginAsVisitor runs only if the button is made visible again.
        visitorButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        tapButton.setOnClickListener(this);

        //隐藏回退按钮
        backButton.setVisibility(View.GONE);

        //设置下拉按钮点击事件回调
        phoneEditText.setRightButtonOnClickListener(new SoldaVioCustomEditText.OnRightButtonClickListener() {
            // Tapping the arrow in the edit text opens or closes the saved-number list.
            @Override
            public void onClick(View view) {
                toggleListVisibility();
            }
        });

        //设置手机号列表条目点击事件
        phoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes phoneAccounts directly because the adapter was built from the
                // same list.
                Account account = phoneAccounts.get(position);
                phoneEditText.setText(account.getPhone());
                // A pick is only possible while the list is open, so this toggle always closes it
                // and rotates the arrow back.
                toggleListVisibility();
            }
        });

        //获取显示文字
        String text = ResourceUtil.getString(activity, "joy_string_tips_read_and_agree");
        // The first 《…》 pair marks the user agreement and the last pair marks the privacy policy,
        // with +1 making the end exclusive past 》. For text like "我已阅读并同意《用户协议》和《隐私政策》" this gives
        // 7–13 and 14–20. The string must contain the brackets, because indexOf returning -1 makes
        // setSpan throw.
        int userAgreementStart = text.indexOf("《");
        int userAgreementEnd = text.indexOf("》") + 1;
        int privacyPolicyStart = text.lastIndexOf("《");
        int privacyPolicyEnd = text.lastIndexOf("》") + 1;

        //使用固定的协议文字位置
        if (ClipboardUtil.isFixedSpanLayout()) {
            // When isFixedSpanLayout is true these positions replace the bracket-based ones. They
            // must lie within the string's length, or setSpan throws.
            userAgreementStart = 22;
            userAgreementEnd = 40;
            privacyPolicyStart = 44;
            privacyPolicyEnd = 58;
        }

        //设置显示文字
        SpannableString ss = new SpannableString(text);

        //设置可点击的文字片段
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            // Taps on the first bracketed range open the server-provided user agreement.
            @Override
            public void onClick(View widget) {
                Logger2.info("点击了服务协议");
                openUserAgreement(); //跳转到用户协议页
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Underline and theme colour mark the range as a link. Calling super first keeps
                // the default paint setup before these overrides.
                super.updateDrawState(ds);
                ds.setUnderlineText(true); //添加下划线
                ds.setColor(ResourceUtil.getColor(activity, "joy_theme")); //设置字体颜色
            }
        };
        // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the range would join the span
        // and text at the end would not. Here the text is never edited.
        ss.setSpan(clickableSpan1, userAgreementStart, userAgreementEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //设置可点击的文字片段
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger2.info("点击了隐私政策");
                openPrivacyPolicy(); //跳转到隐私协议页
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true); //添加下划线
                ds.setColor(ResourceUtil.getColor(activity, "joy_theme")); //设置字体颜色
            }
        };
        // If the string has only one bracket pair, first and last indexOf agree and both spans
        // cover the same range.
        ss.setSpan(clickableSpan2, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //设置文字
        agreementTextView.textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The LinkMovementMethod set just above is what delivers taps to the ClickableSpans. The
        // highlight colour comes from the "joy_clear" resource, which sets the colour a tapped
        // link is shown in.
        agreementTextView.textView.setHighlightColor(ResourceUtil.getColor(activity, "joy_clear"));
        // The text is set last, after the movement method and highlight colour are configured.
        agreementTextView.textView.setText(ss);
    }

    /**
     * Only logs and delegates to the superclass, with no handling of its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info("SoldaVioMainLoginFragment onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches on identity against the cached button fields. The else-if chain means at most one
     * branch runs per click.
     */
    @Override
    public void onClick(View v) {
        if (backButton == v) {
            //后退，结束SDK Activity
            activity.finish();
        } else if (helpButton == v) {
            //打开帮助中心
            if (ClickUtil.isFastClick()) { return; }

            // The help branch checks only the fast-click guard and skips the agreement check. A
            // fast second click returns before a new HelpCenterFragment is pushed.
            HelpCenterFragment helpCenterFragment = new HelpCenterFragment();
            showFragment(helpCenterFragment, true);
        } else if (codeButton == v) {
            //获取验证码
            if (ClickUtil.isFastClick()) { return; }

            //判断是否点击了服务协议
            if (agreementTextView.isAgree()) {
                // The fast-click guard runs before the agreement check, so a suppressed click
                // shows no toast either.
                requestVerifyCode();
            } else {
                String tips = ResourceUtil.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        } else if (accountButton == v) {
            //账号密码登录
            if (agreementTextView.isAgree()) {
                // Account login has no fast-click guard, so quick repeated taps can push more than
                // one AccountLoginFragment.
                AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
                showFragment(accountLoginFragment, true);
            } else {
                String tips = ResourceUtil.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        } else if (visitorButton == v) {
            //游客登录
            if (ClickUtil.isFastClick()) { return; }

            //判断是否点击了服务协议
            if (agreementTextView.isAgree()) {
                // Reached only if the visitor button is made visible again.
                loginAsVisitor();
            } else {
                String tips = ResourceUtil.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        } else if (wxButton == v) {
            //微信登录
            if (ClickUtil.isFastClick()) { return; }

            //判断是否点击了服务协议
            if (agreementTextView.isAgree()) {
                // Same gating as the other third-party logins: fast-click guard first, then
                // agreement.
                loginWithWechat();
            } else {
                String tips = ResourceUtil.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        } else if (qqButton == v) {
            //qq登录
            if (ClickUtil.isFastClick()) { return; }

            //判断是否点击了服务协议
            if (agreementTextView.isAgree()) {
                // The QQ callback reports its result only through CallbackHolder.callback and a
                // toast.
                loginWithQq();
            } else {
                String tips = ResourceUtil.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        } else if (tapButton == v) {
            //taptap登录
            if (ClickUtil.isFastClick()) { return; }

            //判断是否点击了服务协议
            if (agreementTextView.isAgree()) {
                // TapTap login follows the same gate and runs only after the agreement check
                // passes.
                loginWithTaptap();
            } else {
                String tips = ResourceUtil.getString(activity, "joy_string_tips_login_agree_agreement");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
