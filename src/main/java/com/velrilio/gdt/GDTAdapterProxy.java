package com.velrilio.gdt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.velrilio.sdk.models.ADStrategy;

/**
 * Process-wide holder for GDT SDK initialization and version values, shared by the adapters.
 */
public class GDTAdapterProxy {

    /**
     * Asks the player before an ad's app download starts; the download runs only on confirm.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, String appName, final Runnable confirm) {
            new AlertDialog.Builder(activity)
                    .setMessage("确认下载 " + appName + " ？")
                    .setPositiveButton("下载", (dialog, which) -> confirm.run())
                    .setNegativeButton("取消", null)
                    .show();
        }
    };

    private volatile boolean isInit = false;
    static private GDTAdapterProxy mInstance = null;
    private int adapterVersion = 11100;

    public static GDTAdapterProxy getInstance() {
        synchronized (GDTAdapterProxy.class) {
            if (mInstance == null) {
                mInstance = new GDTAdapterProxy();
            }
            return mInstance;
        }
    }

    /**
     * Runs the SDK init with the strategy's app id until it succeeds; later calls do nothing.
     */
    protected synchronized void initializeSdk(Context context, ADStrategy strategy) {
        if (!isInit) {
            isInit = GDTAdSdk.init(context, strategy.getAppId());
        }
    }

    public boolean isInit() {
        return isInit;
    }

    public int getAdapterVersion() {
        return adapterVersion;
    }

    public String getSdkVersion() {
        return GDTAdSdk.SDK_VERSION;
    }
}
