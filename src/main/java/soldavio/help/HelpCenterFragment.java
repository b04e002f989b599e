/*
 * Help center screen with a back button and buttons for customer service, the user agreement and
 * the privacy policy. Each content button first passes a fast-click check. It then either fetches
 * data from the server and opens a new fragment from the callback, or, for one platform value,
 * opens the privacy page directly. The web page's title and address reach WebFragment in a Bundle
 * under the keys title and url. The customer service list reaches CustomerServiceFragment through
 * setInfoList.
 */
package soldavio.help;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.ArrayList;

import soldavio.api.ApiCallback;
import soldavio.api.ServerApi;
import soldavio.base.BaseFragment;
import soldavio.bean.CustomerServiceInfo;
import soldavio.login.WebFragment;
import soldavio.model.AgreementResponse;
import soldavio.service.CustomerServiceApi;
import soldavio.util.AppInfo;
import soldavio.util.ClickUtil;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

/**
 * 帮助中心
 */
public class HelpCenterFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public Button backButton;
    public Button customServiceButton, userAgreementButton, privacyAgreementButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up only while rootView is null. A returning fragment reuses them, so
        // the platform check that hides buttons also runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(
                    ResourceUtil.getLayoutId(activity, "joy_fragment_help_center_layout"),
                    container, false
            );
            backButton = (Button) rootView.findViewById(ResourceUtil.getId(activity, "backButton"));
            customServiceButton = (Button) rootView.findViewById(ResourceUtil.getId(activity, "customServiceButton"));
            userAgreementButton = (Button) rootView.findViewById(ResourceUtil.getId(activity, "userAgreementButton"));
            privacyAgreementButton = (Button) rootView.findViewById(ResourceUtil.getId(activity, "privacyAgreementButton"));
            // 此游戏编码下不显示用户协议、隐私政策
            if (AppInfo.getPlatform(activity).equals("okgame-hwb")) {
                // Only the two agreement buttons are hidden, and they still get click listeners in
                // onStart.
                userAgreementButton.setVisibility(View.GONE);
                privacyAgreementButton.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // All four buttons share this fragment's onClick, which tells them apart by reference.
        backButton.setOnClickListener(this);
        customServiceButton.setOnClickListener(this);
        userAgreementButton.setOnClickListener(this);
        privacyAgreementButton.setOnClickListener(this);
    }

    /**
     * 显示隐私政策
     */
    public final void showPrivacyPolicy() {
        // The platform string is compared case-insensitively here, but with exact equals in
        // onCreateView.
        String channelCode = AppInfo.getPlatform(activity);
        // For this platform value the page opens from a fixed title and address, with no server
        // request and no progress dialog.
        if (channelCode.equalsIgnoreCase("91")) {
            Fragment fragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "隐私政策");
            bundle.putString("url", "https://sdk.example/privacy-policy.html");
            fragment.setArguments(bundle);
            showFragment(fragment, true);
            return;
        }
        // Other platforms ask the server for the title and address. On failure, the error code and
        // message are appended to a localized tip, which is logged and shown as a long toast.
        ServerApi.getPolicy(activity, new ApiCallback<AgreementResponse>() {
            @Override
            public void onError(int code, String message) {
                String tips = ResourceUtil.getString(activity, "joy_string_tips_get_privacy_policy_failed");
                String msg = String.format("%s code = %s message = %s", tips, code, message);
                Logger2.error(msg);
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(AgreementResponse data) {
                // The page opens only from this callback, so nothing changes on screen until the
                // response arrives; title and url are logged and passed on unchanged.
                String title = data.getData().getTitle();
                String url = data.getData().getUrl();
                Logger2.info("标题：" + title);
                Logger2.info("链接：" + url);
                Fragment fragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", url);
                fragment.setArguments(bundle);
                showFragment(fragment, true);
            }
        });
    }

    /**
     * 显示用户协议
     */
    public final void showUserAgreement() {
        // Follows the same flow as the server path of showPrivacyPolicy, but uses getProtocol and
        // the user agreement failure text.
        ServerApi.getProtocol(activity, new ApiCallback<AgreementResponse>() {
            @Override
            public void onError(int code, String message) {
                String tips = ResourceUtil.getString(activity, "joy_string_tips_get_user_agreement_failed");
                String msg = String.format("%s code = %s message = %s", tips, code, message);
                Logger2.error(msg);
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(AgreementResponse data) {
                String title = data.getData().getTitle();
                String url = data.getData().getUrl();
                Logger2.info("标题：" + title);
                Logger2.info("链接：" + url);
                Fragment fragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", url);
                fragment.setArguments(bundle);
                showFragment(fragment, true);
            }
        });
    }

    /**
     * 显示客服信息
     */
    public final void showCustomerService() {
        // The progress dialog is shown before the request and cancelled in both callbacks; the
        // isShowing check skips cancelling a dialog that is already dismissed.
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();
        CustomerServiceApi.fetchCustomerServiceList(activity, new CustomerServiceApi.CustomerServiceCallback() {
            @Override
            public void onError(String message) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ArrayList<CustomerServiceInfo> list) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // The list is set before showFragment so that CustomerServiceFragment finds it
                // when it builds its adapter in onCreateView.
                CustomerServiceFragment fragment = new CustomerServiceFragment();
                fragment.setInfoList(list);
                showFragment(fragment, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            goBack();
        } else if (customServiceButton == v) {
            // A click that ClickUtil judges too fast is dropped for the three content buttons; the
            // back button is not checked.
            if (ClickUtil.isFastClick()) {
                return;
            }
            showCustomerService();
        } else if (userAgreementButton == v) {
            if (ClickUtil.isFastClick()) {
                return;
            }
            showUserAgreement();
        } else if (privacyAgreementButton == v) {
            if (ClickUtil.isFastClick()) {
                return;
            }
            showPrivacyPolicy();
        }
    }
}
