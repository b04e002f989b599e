/*
 * Shows a web page inside the fragment flow. onCreate reads the "url" argument, and onCreateView
 * inflates the layout once and caches the close button and WebView. onStart wires the close button
 * to goBack() and loads the page with JavaScript enabled. An empty or missing url leaves the WebView
 * blank.
 */
package soldavio.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import soldavio.base.BaseFragment;
import soldavio.util.ResourceUtil;

/**
 * 用户协议
 */
public class WebFragment extends BaseFragment {
    public View view;
    //标题返回按钮
    public Button closeButton;
    //要显示协议的URL
    public String url;
    //WebView
    public WebView webView;

    public WebFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("title");
            url = bundle.getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(ResourceUtil.getLayoutId(activity,
                    "joy_fragment_register_protocol_layout"), container, false);
            closeButton = (Button) view.findViewById(ResourceUtil.getId(activity, "closeButton"));
            webView = (WebView) view.findViewById(ResourceUtil.getId(activity, "webView"));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        // This runs on every onStart, so coming back to the fragment loads the url again.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

}
