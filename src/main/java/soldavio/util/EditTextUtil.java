/*
 * Appends a whitespace-stripping InputFilter after the EditText's existing filters, so the filters
 * already set keep working.
 */
package soldavio.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 输入框工具
 */
public class EditTextUtil {

    /**
     * 设置输入过滤器：不接受空白字符（空格、换行等），保留输入框原有的过滤器
     */
    public static void addInputFilter(EditText editText) {
        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
        newFilters[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (!Character.isWhitespace(source.charAt(i))) {
                        kept.append(source.charAt(i));
                    }
                }
                // Returning null keeps the input as typed; otherwise the stripped text replaces
                // it, e.g. pasting "a b\n" inserts "ab".
                return kept.length() == end - start ? null : kept.toString();
            }
        };
        // Each call appends one more filter.
        editText.setFilters(newFilters);
    }
}
