/*
 * Looks up id and layout resources by name in the context's own package; getIdentifier yields 0
 * for an unknown name.
 */
package util;

import android.content.Context;

/** 按名字查找资源 id。 */
public abstract class ResUtil {
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
