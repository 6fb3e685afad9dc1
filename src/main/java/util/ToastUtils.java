/*
 * Shows msg as a short Toast in the given context.
 */
package util;

import android.content.Context;
import android.widget.Toast;

/** 提示。 */
public abstract class ToastUtils {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
