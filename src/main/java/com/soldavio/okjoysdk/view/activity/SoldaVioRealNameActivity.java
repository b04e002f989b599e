/*
 * Hosts the identity check screen and forwards the launching Intent's extras unchanged as the
 * fragment's arguments.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import soldavio.login.RealNameApi;

/**
 * 实名认证页面的宿主 Activity：Intent 的 extras（isLogin、isMust、isPay）作为 RealNameApi 的参数
 */
public class SoldaVioRealNameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new RealNameApi();
            // getExtras() is null when the Intent carries no extras, so in that case the fragment
            // gets no arguments.
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
