/*
 * Gives the JVM default locale as language_country, or only the language when no country is set.
 */
package soldavio.util;

import android.content.Context;

import java.util.Locale;

/**
 * 语言区域
 */
public class LocaleUtil {

    /**
     * 当前语言区域，如 zh_CN
     */
    public static String getLocale(Context context) {
        return Locale.getDefault().toString();
    }
}
