package com.soldavio.okjoysdk.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Loading dialog shown while a server call runs; it can't be cancelled by the user.
 */
public class SoldaVioCustomProgressDialog extends Dialog {

    public SoldaVioCustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
