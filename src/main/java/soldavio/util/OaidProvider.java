/*
 * The OAID (the device's advertising id). No OAID service is bundled with the SDK, so it reads as
 * "" and BaseRequest falls back to IdProvider's id.
 */
package soldavio.util;

import android.content.Context;

public class OaidProvider {

    public static String getOaid(Context context) {
        return "";
    }
}
