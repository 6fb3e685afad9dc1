/*
 * Tests the real-name flow. It covers the retry-then-dialog rule under realNameMode 1, the
 * heartbeat restart in other modes, and the web page opened by startAuth with the JS answers that
 * close it. It also covers the login policy and config error dialogs, and the report sent for a
 * failed check. browse and callPage act as the player's browser and the page's script, so the
 * page's own form and answer run end to end.
 */
package app.zenvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Scanner;

import app.dialog.FcmConfigErrorDialog;
import app.dialog.FcmLoginPolicyDialog;
import config.SdkConfig;
import core.SdkManager;
import model.IdcardResult;
import ui.RealNameDialog;
import util.UserInfo;

public class RealNameTest extends SdkTestSupport {

    /** What the player's browser does: GET the page, or POST its form when form is given. */
    static String browse(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // setDoOutput makes HttpURLConnection send a POST with the form as its body.
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \\A delimiter makes next() return the whole body as one token; an empty body
            // makes it throw.
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** What the page's script does: calls the SDK's JavaScript interface. */
    static void callPage(WebAntiDialog dialog, String method, int code, String msg) throws Exception {
        Object js = shadowOf(dialog.webView).getJavascriptInterface("AntiSdk");
        Method call = js.getClass().getMethod(method, int.class, String.class);
        // The bridge is an anonymous class, so reflection needs setAccessible to invoke it from
        // this package.
        call.setAccessible(true);
        call.invoke(js, code, msg);
        // settle() runs anything the callback posted before the test asserts.
        settle();
    }

    @Test
    public void realNameModeOneChecksTwiceMoreThenShowsTheDialogWhoseExitEndsTheGame() throws Exception {
        // Status 6 under realNameMode 1 brings two more checks after start's own, three in all. It
        // then stops the heartbeat and shows the dialog with count 3.
        SdkConfig.getInstance().realNameMode = 1;
        login("r1", 6, 1, "{'interval':30}");
        int checks = standIn.checks.size();

        RealNameDialog dialog = start(APP_ID).realNameDialog;

        assertEquals(checks + 3, standIn.checks.size());
        assertFalse(HeartbeatTimer.getInstance().running);
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog.messageView).contains("（3）"));
        // Exit records exit, turns the SDK off and finishes the activity.
        dialog.exitButton.performClick();
        assertEquals(Arrays.asList("exit"), calls);
        assertFalse(SdkConfig.getInstance().enabled);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void retryStartsAgainAfterAnotherStatusAndAStatusOfZeroShowsAtOnce() throws Exception {
        SdkConfig.getInstance().realNameMode = 1;
        // With idcard_status 0 the dialog shows after the first check, with no retries.
        login("r2", 6, 0, "{}");
        int checks = standIn.checks.size();
        ZenvaRioController controller = start(APP_ID);
        assertEquals(checks + 1, standIn.checks.size());
        assertTrue(controller.realNameDialog.isShowing());

        // With idcard_status 1, a status-6 answer takes three checks again. A status-1 answer in
        // between resets the count, so the next status 6 again takes three.
        standIn.user("r2").put("idcard_status", 1);
        checks = standIn.checks.size();
        answerNext("r2", 6, "{}");
        assertEquals(checks + 3, standIn.checks.size());
        answerNext("r2", 1, "{'interval':30}");
        checks = standIn.checks.size();
        answerNext("r2", 6, "{}");
        assertEquals(checks + 3, standIn.checks.size());
    }

    @Test
    public void otherModesRestartTheHeartbeatWithLimitAndLastInterval() throws Exception {
        login("r3", 1, 0, "{'interval':30}");
        ZenvaRioController controller = start(APP_ID);

        // Outside realNameMode 1, status 6 shows no dialog, and the heartbeat runs again with
        // limit 200 and the last interval, 30.
        answerNext("r3", 6, "{}");
        HeartbeatTimer timer = HeartbeatTimer.getInstance();
        assertNull(controller.realNameDialog);
        assertTrue(timer.running);
        assertEquals(200, timer.limit);
        assertEquals(30, timer.interval);
        // A new controller still acts on the shared HeartbeatTimer: idcard status 1 sets its
        // interval to 60.
        new ZenvaRioController().onIdcardStatus(new IdcardResult(1));
        assertEquals(60, timer.interval);
    }

    @Test
    public void webPagePausesReportsAndItsAnswerClosesItAndChecksAgain() throws Exception {
        login("r4", 1, 0, "{'interval':30}");
        ZenvaRioController controller = start(APP_ID);
        // Three seconds of play pass before auth, so the last heartbeat after auth starts reports
        // duration 3.
        advance(3);

        SdkManager.getInstance().startAuth();
        settle();
        WebAntiDialog page = controller.webDialog;
        assertTrue(page.isShowing());
        assertTrue(HeartbeatTimer.getInstance().paused);
        assertEquals("3", standIn.heartbeats.get(standIn.heartbeats.size() - 1).get("duration"));
        String url = shadowOf(page.webView).getLastLoadedUrl();
        // The page URL carries orientaion, gameId, uid, the platform as type, the token and the
        // SDK version.
        assertEquals(standIn.url() + "realname?orientaion=0&gameId=game-1&uid=r4&type=1&token=t-r4&version=1.1.2.0", url);

        // GETting the page returns its form, and POSTing the form returns a script that calls
        // window.AntiSdk.onSucceed with 100.
        assertTrue(browse(url, null).contains("<form"));
        String answer = browse(standIn.url() + "realname", "uid=r4&token=t-r4&name=Li&idcard=110101199001011234");
        assertTrue(answer.contains("window.AntiSdk.onSucceed(100"));
        int checks = standIn.checks.size();
        // Success closes the page and records continue. After nextDelay one check runs, idcard
        // status reads 1 and the heartbeat is no longer paused.
        callPage(page, "onSucceed", 100, "认证成功");
        assertFalse(page.isShowing());
        assertEquals(Arrays.asList("continue"), calls);
        advance((int) HeartbeatTimer.getInstance().nextDelay);
        assertEquals(checks + 1, standIn.checks.size());
        assertEquals(1, UserInfo.getIdcardStatus());
        assertFalse(HeartbeatTimer.getInstance().paused);

        // A failure answer from the page also closes it and leads to one check.
        controller.showWebDialog(null);
        checks = standIn.checks.size();
        callPage(page, "onFailed", 1000, "token 无效");
        assertFalse(page.isShowing());
        advance((int) HeartbeatTimer.getInstance().nextDelay);
        assertEquals(checks + 1, standIn.checks.size());
    }

    @Test
    public void loginPolicyDialogShowsItsTextAndStartsAuth() throws Exception {
        login("r5", 1, 0, "{}");
        ZenvaRioController controller = start(APP_ID);
        FcmLoginPolicyDialog dialog = FcmLoginPolicyDialog.newInstance("请先完成实名认证");

        // The text given to newInstance fills contentView, and confirm opens the web dialog.
        dialog.show(activity);
        assertEquals("请先完成实名认证", text(dialog.contentView));
        assertEquals("去认证", text(dialog.confirmButton));
        dialog.confirmButton.performClick();
        assertTrue(controller.webDialog.isShowing());
    }

    @Test
    public void unservedAppShowsTheConfigErrorDialogWhoseButtonEndsTheGame() throws Exception {
        login("r6", 1, 0, "{}");
        // An unserved app id shows FcmConfigErrorDialog, found under its class name as the
        // fragment tag. Its button closes it and finishes the activity.
        start("app-unknown");

        FcmConfigErrorDialog dialog = (FcmConfigErrorDialog) activity.getFragmentManager().findFragmentByTag("FcmConfigErrorDialog");
        assertTrue(dialog.isShowing());
        assertEquals("接入提示", text(dialog.titleView));
        assertTrue(text(dialog.messageView).startsWith("防沉迷sdk接入流程有异常"));
        dialog.exitButton.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedCheckIsReported() throws Exception {
        login("r7", 1, 0, "{}");
        // Changing the token makes start's check fail with 1000.
        UserInfo.userToken = "expired";
        int reports = standIn.reports.size();
        start(APP_ID);

        // reports was sized before start, so that index is the first report that start sent.
        JSONObject header = standIn.reports.get(reports).getJSONObject("header");
        JSONObject body = standIn.reports.get(reports).getJSONObject("body");
        assertEquals(standIn.url() + "kuaibao/android/devsdk.php", header.getString("requestUrl"));
        assertEquals(1000, header.getInt("errorCode"));
        assertEquals("token 无效", header.getString("errorMsg"));
        assertEquals("anti", header.getString("bizType"));
        assertTrue(header.getBoolean("fcm_switch"));
        assertEquals(activity.getPackageName(), body.getString("packageName"));
        assertEquals("1.1.2.0", body.getString("sdkVersion"));
        // KBU holds the Base64 of the user's kbu, here kbu-r7.
        assertEquals(Base64.getEncoder().encodeToString("kbu-r7".getBytes(StandardCharsets.UTF_8)), body.getString("KBU"));
    }
}
