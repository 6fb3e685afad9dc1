/*
 * Stand-in game for the example: a plain Activity that hands the SDK its settings and its
 * logged-in user, then starts the SDK as a game does.
 */
package game;

import android.app.Activity;
import android.os.Bundle;

import callback.AntiAddictionCallback;
import config.SdkConfig;
import core.SdkManager;
import util.UserInfo;

public class GameActivity extends Activity {
    /** The platform server's base URL, set by the launcher. */
    public static String serverUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The settings and UserInfo are filled before init, because init creates the controller,
        // which sends the first check at once.
        SdkConfig config = SdkConfig.getInstance();
        config.gameId = "demo-game";
        config.kuaibaoServer.url = serverUrl;
        config.apiServer.url = serverUrl;
        // SdkConfig expects the base URL to end in "/", so these become paths on the same server.
        config.realNameUrl = serverUrl + "realname";
        config.reportUrl = serverUrl + "report";
        // UserInfo is static state; the heartbeat sign and reports read uid and token from it
        // later.
        UserInfo.uid = "20001";
        UserInfo.nick = "示例玩家";
        UserInfo.platform = 1;
        UserInfo.userToken = "token-20001";
        UserInfo.kbu = "kbu-20001";
        // The callback only prints, so the launcher's output shows when the game is told to
        // continue or exit.
        SdkManager.getInstance().init(this, "demo-app", "demo-key", 1, new AntiAddictionCallback() {
            @Override
            public void onContinue() {
                System.out.println("  游戏收到 onContinue");
            }

            @Override
            public void onExit() {
                System.out.println("  游戏收到 onExit");
            }
        });
    }
}
