/*
 * String parameter map; putIfNotEmpty stores only non-empty values and returns "" when it skips
 * one.
 */
package soldavio.request;

import android.text.TextUtils;

import java.util.HashMap;

public class RequestParams extends HashMap<String, String> {

    /**
     * Stores the value as given, null and "" included.
     */
    public String add(String key, String value) {
        return super.put(key, value);
    }

    public  String putIfNotEmpty(String key, String value) {
        if(!TextUtils.isEmpty(value)) {
            return super.put(key, value);
        }
        return "";
    }
}
