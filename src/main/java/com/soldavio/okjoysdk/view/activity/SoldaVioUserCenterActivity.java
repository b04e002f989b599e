/*
 * Hosts the user center. It adds UserCenterFragment over the content area only on first creation,
 * since a recreated Activity gets its fragment back from the fragment manager.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.os.Bundle;

import soldavio.help.UserCenterFragment;

/**
 * 用户中心的宿主 Activity，首页为 UserCenterFragment
 */
public class SoldaVioUserCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment()).commit();
        }
    }
}
