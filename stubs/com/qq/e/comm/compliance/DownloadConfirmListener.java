/*
 * Stand-in for the GDT SDK's DownloadConfirmListener: asked before an ad's app download starts;
 * it runs confirm if the player agrees.
 */
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {

    void onDownloadConfirm(Activity activity, String appName, Runnable confirm);
}
