/*
 * Text settings of the SDK kept on the device (e.g. the minor top-up tips "minor_pay_under_8",
 * "_16", "_18"), read by key from the SharedPreferences "soldavio_config".
 */
package soldavio.store;

import android.content.Context;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

public class ConfigStore {

    /**
     * The stored text, or "" when the key has none
     */
    public static String getString(String key) {
        return SoldaVioSdkApplication.getAppContext().getSharedPreferences("soldavio_config", Context.MODE_PRIVATE).getString(key, "");
    }
}
