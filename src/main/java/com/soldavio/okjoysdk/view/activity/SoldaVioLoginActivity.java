/*
 * Hosts the login screens as fragments over the whole content area.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.os.Bundle;

import soldavio.login.MainLoginFragment;

/**
 * 登录页面的宿主 Activity，首页为 MainLoginFragment；登录结果经 CallbackHolder.callback 交给 SDK
 */
public class SoldaVioLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new MainLoginFragment()).commit();
        }
    }
}
