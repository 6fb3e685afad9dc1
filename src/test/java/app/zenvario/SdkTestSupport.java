package app.zenvario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import callback.AntiAddictionCallback;
import config.SdkConfig;
import core.SdkManager;
import http.HttpClient;
import standin.PlatformStandIn;
import util.ClickUtils;
import util.UserInfo;

/** Starts the SDK as a game does, against the stand-in server, and drives the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {
    public static final String APP_ID = "app-100";
    /** One per run: AliveChecker keeps the check URL it first saw. */
    public static PlatformStandIn standIn;

    public ActivityController<Activity> screen;
    public Activity activity;
    public final List<String> calls = new ArrayList<>();
    public final AntiAddictionCallback callback = new AntiAddictionCallback() {
        @Override
        public void onContinue() {
            calls.add("continue");
        }

        @Override
        public void onExit() {
            calls.add("exit");
        }
    };

    @Before
    public void setUpSdk() throws Exception {
        if (standIn == null) {
            standIn = new PlatformStandIn(APP_ID);
        }
        SdkConfig config = SdkConfig.getInstance();
        config.gameId = "game-1";
        config.realNameMode = 0;
        config.enabled = true;
        config.kuaibaoServer.url = standIn.url();
        config.apiServer.url = standIn.url();
        config.realNameUrl = standIn.url() + "realname";
        config.reportUrl = standIn.url() + "report";
        // Robolectric empties the main looper between tests; the singletons' state would outlive it.
        MinuteTicker.getInstance().active = false;
        HeartbeatTimer.getInstance().playedSeconds = 0;
        ClickUtils.lastClickTime = 0;
        screen = Robolectric.buildActivity(Activity.class).setup();
        activity = screen.get();
    }

    @After
    public void stopSdk() {
        if (SdkManager.getInstance().controller != null) {
            SdkManager.getInstance().controller.stopAll();
        }
    }

    /** Serves the user (token "t-" + uid, 600 s of play left) and hands it in as the game does. */
    public void login(String uid, int status, int idcardStatus, String service) throws Exception {
        standIn.loadUsers("[{'uid':'" + uid + "','token':'t-" + uid + "','status':" + status + ",'idcard_status':"
                + idcardStatus + ",'count':3,'time_left':600,'service':" + service + "}]");
        UserInfo.uid = uid;
        UserInfo.userToken = "t-" + uid;
        UserInfo.nick = "玩家" + uid;
        UserInfo.platform = 1;
        UserInfo.kbu = "kbu-" + uid;
    }

    public ZenvaRioController start(String appId) {
        SdkManager.getInstance().init(activity, appId, "key-1", 1, callback);
        settle();
        return SdkManager.getInstance().controller;
    }

    /** Sets what the stand-in answers next and asks the running SDK to check again. */
    public void answerNext(String uid, int status, String service) throws Exception {
        standIn.user(uid).put("status", status).put("service", new org.json.JSONObject(service));
        SdkManager.getInstance().controller.requestAntiCheck(0);
        settle();
    }

    /** Lets the HTTP thread finish and runs what it handed to the main thread, until both are quiet. */
    public static void settle() {
        try {
            for (int i = 0; i < 8; i++) {
                HttpClient.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static void advance(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }
}
