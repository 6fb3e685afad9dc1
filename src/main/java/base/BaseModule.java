/*
 * Base for SDK modules holding a host activity and a log tag; getSimpleName uses the subclass's
 * runtime name.
 */
package base;

import android.app.Activity;

/** SDK 模块基类：宿主界面与日志标签。 */
public abstract class BaseModule {
    public Activity activity;
    public final String logTag = getClass().getSimpleName();
}
