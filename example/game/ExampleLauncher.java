/*
 * Runs the example under Robolectric: starts the stand-in server in stubs/ with example/users.json,
 * opens the stand-in game, plays two minutes and prints what the SDK showed. The player taps the
 * popup's right-hand button whenever one shows. The looper is driven with the tests' helpers.
 */
package game;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.zenvario.HeartbeatTimer;
import app.zenvario.R;
import app.zenvario.SdkTestSupport;
import app.zenvario.ZenvaRioController;
import core.SdkManager;
import standin.PlatformStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        PlatformStandIn server = new PlatformStandIn("demo-app");
        // The users file is read as UTF-8 text and loaded before the activity is built, because
        // the activity's init sends its first check at once.
        server.loadUsers(new String(Files.readAllBytes(Paths.get("example/users.json")), StandardCharsets.UTF_8));
        // Must be set before buildActivity, since GameActivity.onCreate copies this static into
        // SdkConfig.
        GameActivity.serverUrl = server.url();
        System.out.println("示例：平台替身服务 " + server.url() + "，玩家 20001 今日还可玩 80 秒");
        Robolectric.buildActivity(GameActivity.class).setup();
        // Lets the work started by onCreate run on the looper before the loop reads the
        // controller's dialogs.
        SdkTestSupport.settle();
        ZenvaRioController sdk = SdkManager.getInstance().controller;
        Object lastFloat = null;
        // One pass per simulated second, 0 through 125, so 126 passes at most; the loop ends early
        // once the heartbeat timer stops.
        for (int second = 0; second <= 125; second++) {
            if (sdk.antiDialog != null && sdk.antiDialog.isShowing()) {
                System.out.println("第 " + second + " 秒 弹窗：" + sdk.antiDialog.contentView.getText()
                        + " [" + sdk.antiDialog.negativeButton.getText() + "] [" + sdk.antiDialog.positiveButton.getText() + "]");
                System.out.println("  玩家点击 " + sdk.antiDialog.positiveButton.getText());
                // The click comes after the print, so the output shows the texts the player saw
                // before answering.
                sdk.antiDialog.positiveButton.performClick();
            }
            if (sdk.floatPopup != null && sdk.floatPopup.popupWindow.isShowing()) {
                CharSequence tip = ((TextView) sdk.floatPopup.contentView.findViewById(R.id.tv_tip)).getText();
                // String.valueOf(null) is "null", so the first tip after none is always printed;
                // an unchanged tip on later seconds is not printed again.
                if (!tip.toString().equals(String.valueOf(lastFloat))) {
                    System.out.println("第 " + second + " 秒 悬浮提示：" + tip);
                }
                lastFloat = tip;
            } else {
                // Clearing it means the same tip showing again after being hidden is printed
                // again.
                lastFloat = null;
            }
            // running is false only after HeartbeatTimer.stop; the return ends the test at that
            // second.
            if (!HeartbeatTimer.getInstance().running) {
                System.out.println("第 " + second + " 秒 可玩时间已用完，心跳停止，界面全部关闭；已上报心跳 "
                        + server.heartbeats.size() + " 次，平台剩余可玩 " + server.user("20001").getInt("time_left") + " 秒");
                return;
            }
            // Moves the looper on by one second, so the timer's one-second task runs once per
            // pass.
            SdkTestSupport.advance(1);
        }
    }
}
