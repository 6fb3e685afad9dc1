/*
 * Small activity and package helpers: finishing the game's activity, probing whether one fixed
 * package is installed, and asking ActivityManager whether this app's process is in the
 * foreground.
 */
package util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/** 应用相关工具。 */
public abstract class AppUtil {
    /** 结束游戏界面 */
    public static void exitGame(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    /** 实名认证客户端是否已安装 */
    public static boolean isClientInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // maps to false.
            context.getPackageManager().getPackageInfo("com.xmcy.hykb", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 本应用的进程不在前台时为 true */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null process list, or no entry with this package's name, counts as foreground. Any
        // importance other than FOREGROUND, such as CACHED, counts as background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
