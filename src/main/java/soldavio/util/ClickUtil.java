/*
 * Debounces taps with one static timestamp that all callers share.
 */
package soldavio.util;

import android.os.SystemClock;

/**
 * 防止按钮被快速重复点击
 */
public class ClickUtil {

    private static final long MIN_CLICK_INTERVAL = 500; // 毫秒
    private static long lastClickTime;

    /**
     * 距上一次有效点击不足 MIN_CLICK_INTERVAL 时返回 true，本次点击应忽略
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastClickTime;
        // A rejected tap keeps the old time, so taps at 0, 300 and 600 ms give false, true, false.
        if (lastClickTime != 0 && elapsed >= 0 && elapsed < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
