/*
 * Shows a user center screen: the view is built once, picking one of two layouts by channel id and
 * hiding entries according to configuration, and on every start the buttons are wired and the
 * current account name is shown. All clicks go through one handler. It either closes the host
 * activity and notifies the registered user-center listener, opens a follow-up fragment through
 * showFragment, or, for logout, shows a confirm dialog or a browser chooser depending on
 * isSsyxLayout. Account data is read from AccountManager on each click, so the phone and real-name
 * checks use the latest stored account. isSsyxLayout is set in onCreateView and read in onClick,
 * so view creation must come first.
 */
package soldavio.help;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.account.Account;
import soldavio.account.AccountManager;
import soldavio.base.BaseFragment;
import soldavio.config.GlobalConfig;
import soldavio.image.ImageLoader;
import soldavio.listener.ListenerRegistry;
import soldavio.login.PhoneBindFragment;
import soldavio.login.RealNameApi;
import soldavio.util.AppInfo;
import soldavio.util.ClickUtil;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cached view: onCreateView inflates and looks up widgets only while this is null, so a second
     * call returns the same view and fields.
     */
    public View rootView;
    public ImageView bgImageView;
    public Button backButton;
    public Button helpButton;
    public TextView accountTextView;
    public Button modifyPwdButton;
    public Button bindingPhoneButton;
    public Button realNameButton;
    public Button logoutButton;
    public TextView versionTextView;


    /**
     * Becomes true only when onCreateView inflated the layout for channel id "78"; it switches
     * logout to the web-page path and skips the account-switch check.
     */
    public  boolean isSsyxLayout = false;



    @Override
    public void onClick(View v) {

        // Assigned only by the branches that fall through to the showFragment call at the end;
        // every other branch returns first.
        BaseFragment fragment;

        // The activity is finished before the listener is told, and onClosed always receives a
        // model built from null.
        if (backButton == v) {

            activity.finish();

            SoldaVioSdkOpenUserCenterListener listener = ListenerRegistry.openUserCenterListener;
            if (listener != null) {

                listener.onClosed(new SoldaVioSdkOpenUserCenterCallBackModel(null));
            }
            return;
        } else if (helpButton == v) {

            fragment = new HelpCenterFragment();
        } else if (modifyPwdButton == v) {

            // Repeated fast clicks are dropped here and in the other guarded branches, so one tap
            // opens at most one screen.
            if (ClickUtil.isFastClick()) {

                return;
            }

            // Changing the password requires a bound phone; with a null or empty phone a toast
            // explains why and no fragment opens.
            String phone = AccountManager.getCurrentAccount(activity).getPhone();
            if (TextUtils.isEmpty(phone)) {

                String tip = ResourceUtil.getString(activity, "joy_string_tips_modify_pwd_need_phone");
                Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();

                return;
            }

            fragment = new ModifyPasswordFragment();
        } else if (bindingPhoneButton == v) {

            if (ClickUtil.isFastClick()) {

                return;
            }

            // The reverse rule: binding opens only when no phone is stored; otherwise the toast
            // shows the tip text followed directly by the stored number.
            String phone = AccountManager.getCurrentAccount(activity).getPhone();
            if (!TextUtils.isEmpty(phone)) {

                String tip = String.format("%s%s", ResourceUtil.getString(activity, "joy_string_tips_has_bind_phone"), phone);
                Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();

                return;
            }

            fragment = new PhoneBindFragment();
        } else if (realNameButton == v) {

            if (ClickUtil.isFastClick()) {

                return;
            }
             // The current real-name state goes to RealNameApi as the "hasReal" argument; the
             // callback is registered through a static call on RealNameApi after the fragment is
             // shown.
             Account account = AccountManager.getCurrentAccount(activity);
            RealNameApi realNameApi = new RealNameApi();
            Bundle args = new Bundle();
            args.putBoolean("hasReal",account.isRealName());
            realNameApi.setArguments(args);
            showFragment(realNameApi, true);
            RealNameApi.setCallback(new RealNameApi.RealNameCallback() {
                @Override
                public void onSuccess(Account account) {
                    // Age stays 0 when the account has no age string; for example "18" is parsed
                    // to 18 and passed on with the real-name id.
                    int age=0;
                    if (!TextUtils.isEmpty(account.getAge())){
                        age=Integer.parseInt(account.getAge());
                    }
                    SoldaVioSdkRealNameCallBackModel realNameModel = new SoldaVioSdkRealNameCallBackModel(true, account.getRealNameId(), age);
                    // The success result is forwarded only if a real-name listener is registered;
                    // onCancel reports nothing.
                    SoldaVioSdkRealNameListener real_name_listener = ListenerRegistry.realNameListener;
                    if (real_name_listener != null){
                        real_name_listener.onSuccess(realNameModel);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            // Returns because showFragment already ran above for this branch.
            return;

        } else if (logoutButton == v) {

            if (ClickUtil.isFastClick()) {

                return;
            }
            // Default layout: a confirm dialog, where only confirming logs out through the SDK and
            // closes the activity; cancelling does nothing.
            if(!this.isSsyxLayout){
                new SoldaVioCustomTipsDialog(activity)

                        .setMessage(ResourceUtil.getString(activity, "joy_string_tips_if_sure_logout"))
                        .setShowCancelButton(true)
                        .setOnButtonClickListener(new SoldaVioCustomTipsDialog.OnButtonClickListener() {

                            @Override
                            public void onConfirmClick(View v) {

                                OKJOYSDK.getInstance().logout(null);

                                activity.finish();
                            }

                            @Override
                            public void onCancelClick(View v) { }
                        })
                        .show();
            }else{
                // Ssyx layout: logout opens a fixed web page instead of logging out.
                Intent intent=new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri mUri=Uri.parse("https://link.example/lp/54er9G0000.html");
                intent.setData(mUri);
                // Checking resolveActivity first means startActivity is reached only when some app
                // can handle the VIEW intent; otherwise a toast asks the user to install a
                // browser.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    ComponentName componentName = intent.resolveActivity(activity.getPackageManager());

                    Log.i("soldavio_sdk_log", "componentName == " + componentName.getClassName());

                    // 弹出浏览器选择框
                    activity.startActivity(Intent.createChooser(intent, "请选择打开的浏览器"));
                } else {
                    Toast.makeText(activity, "请下载浏览器后再试", Toast.LENGTH_SHORT).show();
                }
            }
            return;
        } else {

            // Clicks from any other view are ignored.
            return;
        }

        // 启动新Fragment
        showFragment(fragment, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {

            // Channel id "78" is compared case-insensitively, and it alone selects the ssyx layout
            // and sets the flag.
            String channel_id = AppInfo.getPlatform(activity);
            if (channel_id.equalsIgnoreCase("78")) {
                rootView = inflater.inflate(ResourceUtil.getLayoutId(activity, "joy_fragment_ssyx_user_center_layout"), container, false);
                this.isSsyxLayout = true;
            } else {
                rootView = inflater.inflate(ResourceUtil.getLayoutId(activity, "joy_fragment_user_center_layout"), container, false);
            }
            //控件
            bgImageView = rootView.findViewById(ResourceUtil.getId(activity,"bgImageView"));
            // Widget ids are resolved by name at run time, so both layouts must define these id
            // names for setup here and in onStart to find the views.
            backButton = rootView.findViewById(ResourceUtil.getId(activity,"backButton"));
            helpButton = rootView.findViewById(ResourceUtil.getId(activity,"helpButton"));
            accountTextView = rootView.findViewById(ResourceUtil.getId(activity,"accountTextView"));
            modifyPwdButton = rootView.findViewById(ResourceUtil.getId(activity,"modifyPwdButton"));
            bindingPhoneButton = rootView.findViewById(ResourceUtil.getId(activity,"bindingPhoneButton"));
            realNameButton = rootView.findViewById(ResourceUtil.getId(activity,"realNameButton"));
            logoutButton = rootView.findViewById(ResourceUtil.getId(activity,"logoutButton"));
            versionTextView = rootView.findViewById(ResourceUtil.getId(activity,"versionTextView"));

            //图片背景
            ImageLoader.load(activity, GlobalConfig.userCenterBgImage, new ImageLoader.ImageCallback() {
                @Override
                public void onResource(int drawableId) {
                    // The background comes either as a drawable resource or as a URI, depending on
                    // which callback ImageLoader calls.
                    bgImageView.setImageResource(drawableId);
                }

                @Override
                public void onUri(Uri uri) {
                    bgImageView.setImageURI(uri);
                }
            });
            // The account-switch setting is applied only to the default layout; in the ssyx layout
            // the logout button stays visible because it opens a web page.
            if (!isSsyxLayout){
                if (GlobalConfig.accountSwitchDisabled) {

                    Logger2.debug("SDK账号切换功能已关闭");
                    logoutButton.setVisibility(View.GONE);
                } else {

                    Logger2.debug("SDK账号切换功能未关闭");
                }
            }


            //控件设置
            String versionName = "1.7.1";
            // The version label is built from a fixed string, for example "1.7.1" becomes
            // "v1.7.1".
            String version = String.format("v%s", versionName);
            versionTextView.setText(version);
            //该渠道不显示实名认证入口
            String channelNumber = AppInfo.getPlatform(activity);
            // Unlike the channel id check above, this comparison is case-sensitive.
            if (channelNumber.equals("okgame-hwb")){
                realNameButton.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners are attached on each start, after onCreateView has created the views; setting
        // the same listener again simply replaces it.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        modifyPwdButton.setOnClickListener(this);
        bindingPhoneButton.setOnClickListener(this);
        realNameButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // Refreshed on every start, so returning from another screen shows the current account
        // name right after the tip prefix.
        String account_prefix = ResourceUtil.getString(activity,"joy_string_tips_current_account");
        String account = AccountManager.getAccountName(activity);

        String tip = String.format("%s%s", account_prefix, account);
        accountTextView.setText(tip);
    }



}
