/*
 * Runs work on the main thread: at once when already there, otherwise later through
 * HandlerHolder.mainHandler.
 */
package util;

import android.os.Looper;

import app.zenvario.HandlerHolder;

/** 线程工具。 */
public abstract class ThreadUtil {
    /** 在主线程时立即执行，否则投递到主线程 */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HandlerHolder.mainHandler.post(runnable);
        }
    }
}
