/*
 * Hosts the payment screen. It reads the two serialized extras, sets them straight on a new
 * PayCenterFragment and shows that fragment over the content area.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;

import soldavio.model.PayParamsHolder;
import soldavio.payment.PayCenterFragment;

/**
 * 支付页面的宿主 Activity：extras 中的 payModel（支付参数）、productInfo（商品信息）交给 PayCenterFragment
 */
public class SoldaVioPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, where the fragment manager restores the fragment it already holds
        // instead of adding a second one.
        if (savedInstanceState == null) {
            PayCenterFragment fragment = new PayCenterFragment();
            // A missing extra gives null, and an extra of another type throws ClassCastException
            // at these casts.
            fragment.payModel = (SoldaVioSdkPayModel) getIntent().getSerializableExtra("payModel");
            fragment.payConfig = (PayParamsHolder) getIntent().getSerializableExtra("productInfo");
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
