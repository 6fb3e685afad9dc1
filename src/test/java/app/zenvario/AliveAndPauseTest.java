/*
 * Tests what AliveController answers as the user data changes, and which answer codes
 * AntiCheckCallback forwards. It also checks that leaving the app pauses the heartbeat while a
 * switch between the app's own activities does not. Listener calls are recorded as strings in
 * results, in call order.
 */
package app.zenvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import core.SdkManager;
import util.UserInfo;

public class AliveAndPauseTest extends SdkTestSupport {
    final List<String> results = new ArrayList<>();
    final AliveListener listener = new AliveListener() {
        @Override
        public void onAliveChecked(boolean alive) {
            results.add("alive " + alive);
        }

        @Override
        public void onAliveCheckFailed(int code, String msg) {
            results.add("failed " + code);
        }
    };

    /**
     * Makes ActivityManager list a single process, named after the app's package, with the given
     * importance, which is what a background check by process importance reads.
     */
    void setImportance(Activity screen, int importance) {
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(screen.getPackageName(), Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void aliveCheckAnswersFromTheUsersToken() throws Exception {
        login("a1", 1, 1, "{}");
        start(APP_ID);
        AliveController controller = new AliveController(listener);

        // Each check is followed by settle() so that its answer is recorded before the next input
        // changes.
        controller.check();
        settle();
        UserInfo.userToken = "old";
        controller.check();
        settle();
        UserInfo.uid = "nobody";
        controller.check();
        settle();
        // An empty uid gives failure 1000, while the unknown uid before it gave alive false.
        UserInfo.uid = "";
        controller.check();
        settle();
        // An unknown app id fails with 2002, which must be the second entry logged under
        // AliveController.tag.
        SdkManager.getInstance().appId = "app-unknown";
        controller.check();
        settle();

        assertEquals(Arrays.asList("alive true", "alive false", "alive false", "failed 1000", "failed 2002"), results);
        assertTrue(ShadowLog.getLogsForTag(AliveController.tag).get(1).msg.startsWith("code = 2002"));
    }

    @Test
    public void antiCheckCallbackCallsNothingForCodesItDoesNotKnow() throws Exception {
        AntiCheckCallback callback = new AntiCheckCallback(new AliveResultCallback(new AliveController(listener)));

        // Codes 100 and 3000 reach no listener method; only onError reaches onAliveCheckFailed,
        // with its code unchanged.
        callback.onResponse("{'code':100}");
        callback.onResponse("{'code':3000,'msg':'维护中'}");
        assertTrue(results.isEmpty());
        callback.onError(-1, "network");
        assertEquals(Arrays.asList("failed -1"), results);
    }

    @Test
    public void backgroundPausesTheHeartbeatAndASwitchBetweenOwnActivitiesDoesNot() throws Exception {
        login("a2", 1, 1, "{'interval':30}");
        start(APP_ID);
        HeartbeatTimer timer = HeartbeatTimer.getInstance();

        // A second activity of the app is set up on top of the first.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // While the process is still foreground, stopping the first screen must not pause the
        // heartbeat: two seconds later the timer has counted on to 598.
        setImportance(activity, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        screen.pause().stop();
        advance(2);
        assertEquals(598, timer.remainingTime);

        // Once the process is cached the app counts as background: 40 seconds, more than the
        // 30-second interval, leave 598 and send no check.
        setImportance(second.get(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        second.pause().stop();
        int checks = standIn.checks.size();
        advance(40);
        assertEquals(598, timer.remainingTime);
        assertEquals(checks, standIn.checks.size());

        // Back in the foreground the heartbeat resumes, and one second takes it to 597.
        setImportance(second.get(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        second.start();
        advance(1);
        assertFalse(timer.paused);
        assertEquals(597, timer.remainingTime);
    }
}
