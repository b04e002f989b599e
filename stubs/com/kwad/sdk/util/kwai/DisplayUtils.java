/*
 * Stand-in for the Kuaishou SDK's display helper: only dip2px, which ScaleAnimSeekBar calls.
 * Converts with the screen density and rounds as Android does for dimension pixel sizes, so a
 * non-zero size never becomes 0 px.
 */
package com.kwad.sdk.util.kwai;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {
    public static int dip2px(Context context, float dipValue) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
        int rounded = (int) (px >= 0 ? px + 0.5f : px - 0.5f);
        if (rounded != 0 || px == 0) {
            return rounded;
        }
        return px > 0 ? 1 : -1;
    }
}
