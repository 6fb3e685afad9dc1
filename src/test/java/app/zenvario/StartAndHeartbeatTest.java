package app.zenvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

import standin.PlatformStandIn;

public class StartAndHeartbeatTest extends SdkTestSupport {

    @Test
    public void initSendsTheCheckAndStatusOneStartsTheHeartbeat() throws Exception {
        login("s1", 1, 1, "{'interval':30}");
        int before = standIn.checks.size();

        start(APP_ID);

        JSONObject check = standIn.checks.get(before);
        assertEquals("checkAnti", check.getString("a"));
        assertEquals("key-1", check.getString("key"));
        assertEquals(1, check.getInt("check_type"));
        assertEquals(APP_ID, check.getString("app_id"));
        assertEquals("t-s1", check.getString("user_token"));
        HeartbeatTimer timer = HeartbeatTimer.getInstance();
        assertTrue(timer.running);
        assertEquals(30, timer.nextDelay);
        assertEquals(600, timer.remainingTime);
    }

    @Test
    public void heartbeatChecksShowsCountdownsReportsPlayAndStopsWhenNoneIsLeft() throws Exception {
        login("s2", 1, 1, "{'interval':30,'countdown':["
                + "{'type':2,'moment':45,'content':'还能玩45秒'},"
                + "{'type':1,'moment':25,'content':'还能玩25秒','buttons':[{'name':'知道了','func':'exit_popup'}]}]}");
        standIn.user("s2").put("time_left", 50);
        int checks = standIn.checks.size();
        ZenvaRioController controller = start(APP_ID);

        advance(5);
        assertTrue(controller.floatPopup.popupWindow.isShowing());
        assertEquals("还能玩45秒", ((TextView) controller.floatPopup.contentView.findViewById(R.id.tv_tip)).getText().toString());
        advance(20);
        assertTrue(controller.antiDialog.isShowing());
        assertEquals("还能玩25秒", controller.antiDialog.contentView.getText().toString());
        advance(5);
        assertEquals(checks + 2, standIn.checks.size());
        assertFalse(controller.antiDialog.isShowing());

        advance(25);
        assertTrue(controller.antiDialog.isShowing());
        advance(5);
        Map<String, String> heartbeat = standIn.heartbeats.get(standIn.heartbeats.size() - 1);
        assertEquals("s2", heartbeat.get("uid"));
        assertEquals("59", heartbeat.get("duration"));
        assertEquals(PlatformStandIn.md5(APP_ID + "s2t-s2"), heartbeat.get("sign"));
        assertEquals(0, standIn.user("s2").getInt("time_left"));
        assertEquals(checks + 3, standIn.checks.size());
        assertFalse(HeartbeatTimer.getInstance().running);
        assertFalse(controller.antiDialog.isShowing());
    }
}
