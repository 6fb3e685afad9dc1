/*
 * A single Handler on the main looper, shared by all delayed SDK work.
 */
package app.zenvario;

import android.os.Handler;
import android.os.Looper;

/** 主线程 Handler。 */
public abstract class HandlerHolder {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
