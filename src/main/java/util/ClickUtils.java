/*
 * Reports a click that comes within 500 ms of the last call. Every call stores its time, and the
 * first call is never fast.
 */
package util;

import android.os.SystemClock;

/** 防止重复点击。 */
public abstract class ClickUtils {
    public static long lastClickTime = 0;

    /** 距上次点击不到 500 毫秒时为 true */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
