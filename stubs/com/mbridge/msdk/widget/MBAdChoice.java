/*
 * Stand-in for the Mintegral SDK's AdChoices mark of a native ad: a small placeholder mark.
 */
package com.mbridge.msdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends TextView {

    public MBAdChoice(Context context) {
        super(context);
        setText("i");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
    }

    public void setCampaign(Campaign campaign) {
    }
}
