/*
 * Tests how the controller turns pop_config answers into PopupDialog and FloatPopup views, and
 * what their buttons and links do. It also covers the countdown line, CountdownTimer, and how
 * ZenvaRioConfig and AntiMessage read and parcel the server JSON. The JSON constants use single
 * quotes, which org.json accepts. pop() wraps messages in an answer with interval 60, and config()
 * parses one without a request so that onRemoteCountDown can be fed directly.
 */
package app.zenvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import core.SdkManager;
import model.ActionInfo;
import popup.FloatPopup;

public class PopupTest extends SdkTestSupport {
    /**
     * A full dialog message. exit_game lands on the negative button and wssfxx on the positive
     * one. before_start 125 in the %min%/%sec% format gives 2 minutes 5 seconds, which is put into
     * before_start_text.
     */
    static final String DIALOG = "{'type':1,'content':'<b>今日</b>游戏时间已用完','tips':['提示A','提示B'],"
            + "'link':{'name':'详情','url_info':{'url':'https://help.invalid/faq'}},"
            + "'before_start':125,'before_start_text':'%before_start%后禁止游戏','before_start_format':'%min%分%sec%秒',"
            + "'buttons':[{'name':'退出游戏','func':'exit_game'},{'name':'去实名','func':'wssfxx'}],"
            + "'switch_account_button':{'show':true,'name':'切换账号'}}";
    /**
     * A dialog with a single exit_popup button, which leaves the negative button hidden.
     */
    static final String CONTINUE = "{'type':1,'content':'休息一下','buttons':[{'name':'继续','func':'exit_popup'}]}";
    /**
     * A type-2 message, which appears as a FloatPopup tip instead of a dialog.
     */
    static final String FLOAT = "{'type':2,'content':'悬浮提示','link':{'name':'查看','url_info':{'url':'https://help.invalid/tip'}}}";
    /**
     * A ban message whose 2 seconds, in the min:sec format, read 0:2.
     */
    static final String BAN = "{'type':1,'content':'禁止游戏','before_start':2,'before_start_text':'%before_start%后可玩',"
            + "'before_start_format':'%min%:%sec%'}";

    /**
     * With no messages the list is empty, and an empty list closes an open dialog.
     */
    static String pop(String... messages) {
        return "{'interval':60,'pop_config':[" + String.join(",", messages) + "]}";
    }

    static ZenvaRioConfig config(String service) throws Exception {
        ZenvaRioConfig config = new ZenvaRioConfig();
        config.parse(new JSONObject(service));
        return config;
    }

    @Test
    public void remoteCountdownShowsThePopupDialog() throws Exception {
        // The status-3 login answer alone has the dialog showing once start() returns.
        login("p1", 3, 1, pop(DIALOG));
        PopupDialog dialog = start(APP_ID).antiDialog;

        assertTrue(dialog.isShowing());
        // The content is rendered as HTML, so the b tags do not appear in the text.
        assertEquals("今日游戏时间已用完", text(dialog.contentView));
        // The tips are joined with nothing between them.
        assertEquals("提示A提示B", text(dialog.tipsView));
        assertEquals("详情", text(dialog.linkView));
        assertEquals("2分5秒后禁止游戏", text(dialog.countdownView));
        assertEquals("去实名", text(dialog.positiveButton));
        assertEquals("退出游戏", text(dialog.negativeButton));
        // The switch_account_button name becomes the title text and makes closeLayout visible.
        assertEquals("切换账号", text(dialog.titleView));
        assertEquals(View.VISIBLE, dialog.closeLayout.getVisibility());
    }

    @Test
    public void handleAntiListShowsWhatTheTypesAsk() throws Exception {
        login("p2", 1, 1, "{}");
        ZenvaRioController controller = start(APP_ID);

        // Two float tips in one list show neither a tip nor a dialog.
        controller.onRemoteCountDown(config(pop(FLOAT, FLOAT)));
        assertNull(controller.floatPopup);
        assertNull(controller.antiDialog);
        // A single float tip shows the popup only.
        controller.onRemoteCountDown(config(pop(FLOAT)));
        assertTrue(controller.floatPopup.popupWindow.isShowing());
        assertNull(controller.antiDialog);
        // A dialog entry beside a tip opens the dialog with that entry's content.
        controller.onRemoteCountDown(config(pop(FLOAT, CONTINUE)));
        assertTrue(controller.antiDialog.isShowing());
        assertEquals("休息一下", text(controller.antiDialog.contentView));
        // A type-3 entry closes the open dialog.
        controller.onRemoteCountDown(config(pop("{'type':3}")));
        assertFalse(controller.antiDialog.isShowing());
    }

    @Test
    public void localCountdownUpdatesTheOpenDialogAndAnEmptyListClosesIt() throws Exception {
        login("p3", 3, 1, pop(DIALOG));
        ZenvaRioController controller = start(APP_ID);
        PopupDialog dialog = controller.antiDialog;

        // A status-2 answer refills the dialog already open instead of making a new one.
        answerNext("p3", 2, pop(CONTINUE));
        assertSame(dialog, controller.antiDialog);
        assertEquals("休息一下", text(dialog.contentView));
        assertEquals("继续", text(dialog.positiveButton));
        // With only one button, the negative one is GONE.
        assertEquals(View.GONE, dialog.negativeButton.getVisibility());
        // An empty pop list closes the dialog.
        answerNext("p3", 2, pop());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitGameButtonDismissesCallsOnExitAndEndsTheActivity() throws Exception {
        login("p4", 3, 1, pop(DIALOG));
        PopupDialog dialog = start(APP_ID).antiDialog;

        // exit_game dismisses the dialog, records exit, finishes the activity and clears
        // gameRunning.
        dialog.negativeButton.performClick();

        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("exit"), calls);
        assertTrue(activity.isFinishing());
        assertFalse(SdkManager.getInstance().gameRunning);
    }

    @Test
    public void verifyButtonOpensTheClientWhenInstalledAndTheWebPageWhenNot() throws Exception {
        login("p5", 3, 1, pop(DIALOG));
        ZenvaRioController controller = start(APP_ID);
        PopupDialog dialog = controller.antiDialog;

        // Without the package that AppUtil.isClientInstalled probes, the button opens the web
        // dialog.
        dialog.positiveButton.performClick();
        assertTrue(controller.webDialog.isShowing());
        controller.webDialog.dismiss();

        // Once that package is installed, the same button starts IdCardActivity for a result,
        // passing uid and app_id as extras.
        PackageInfo client = new PackageInfo();
        client.packageName = "com.xmcy.hykb";
        shadowOf(activity.getPackageManager()).installPackage(client);
        advance(1);
        dialog.positiveButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.xmcy.hykb.app.ui.idcard.IdCardActivity", intent.getComponent().getClassName());
        assertEquals("p5", intent.getStringExtra("uid"));
        assertEquals(APP_ID, intent.getStringExtra("app_id"));

        // The result is fed straight to onActivityResult with 1002. A false status toasts its msg;
        // a true one closes the dialog, and one check follows after the heartbeat's nextDelay.
        dialog.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("status", false).putExtra("msg", "认证失败"));
        assertEquals("认证失败", ShadowToast.getTextOfLatestToast());
        int checks = standIn.checks.size();
        dialog.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("status", true));
        assertFalse(dialog.isShowing());
        advance((int) HeartbeatTimer.getInstance().nextDelay);
        assertEquals(checks + 1, standIn.checks.size());
    }

    @Test
    public void exitPopupLinkAndSwitchAccountRows() throws Exception {
        login("p6", 3, 1, pop(DIALOG));
        // accountSwitcher is a lambda that records switch, so the closeLayout click shows up in
        // calls.
        SdkManager.getInstance().accountSwitcher = () -> calls.add("switch");
        ZenvaRioController controller = start(APP_ID);
        PopupDialog dialog = controller.antiDialog;

        dialog.closeLayout.performClick();
        assertEquals(Arrays.asList("switch"), calls);
        dialog.linkView.performClick();
        // The link opens its url as the data of the started activity.
        assertEquals("https://help.invalid/faq", shadowOf(activity).getNextStartedActivity().getDataString());

        // With CONTINUE and FLOAT in one answer, exit_popup closes the dialog and records
        // continue, and the tip is on screen afterwards.
        answerNext("p6", 3, pop(CONTINUE, FLOAT));
        controller.antiDialog.positiveButton.performClick();
        assertFalse(controller.antiDialog.isShowing());
        assertEquals("悬浮提示", text(controller.floatPopup.contentView.findViewById(R.id.tv_tip)));
        assertEquals(Arrays.asList("switch", "continue"), calls);
    }

    @Test
    public void floatTipOpensItsLinkClosesAndHidesAfterFiveSeconds() throws Exception {
        login("p7", 3, 1, pop(FLOAT));
        ZenvaRioController controller = start(APP_ID);
        FloatPopup tip = controller.floatPopup;
        View view = tip.contentView;

        assertEquals("悬浮提示", text(view.findViewById(R.id.tv_tip)));
        assertEquals("查看", text(view.findViewById(R.id.tv_detail)));
        // The detail text shows the link name and opens its url.
        view.findViewById(R.id.tv_detail).performClick();
        assertEquals("https://help.invalid/tip", shadowOf(activity).getNextStartedActivity().getDataString());
        // iv_close hides the tip and clears controller.floatPopup.
        view.findViewById(R.id.iv_close).performClick();
        assertFalse(tip.popupWindow.isShowing());
        assertNull(controller.floatPopup);

        answerNext("p7", 3, pop(FLOAT));
        assertTrue(controller.floatPopup.popupWindow.isShowing());
        // The tip is still up after 4 seconds and gone after 5, so it was shown with a duration of
        // 5000 ms.
        advance(4);
        assertTrue(controller.floatPopup.popupWindow.isShowing());
        advance(1);
        assertFalse(controller.floatPopup.popupWindow.isShowing());
    }

    @Test
    public void banCountsDownOnTheDialogAndChecksAgainAtZero() throws Exception {
        // The status-4 login shows BAN with the heartbeat stopped.
        login("p8", 4, 1, pop(BAN));
        ZenvaRioController controller = start(APP_ID);
        PopupDialog dialog = controller.antiDialog;
        assertTrue(dialog.isShowing());
        assertFalse(HeartbeatTimer.getInstance().running);
        assertEquals("0:2后可玩", text(dialog.countdownView));

        // The next check for p8 finds status 1.
        standIn.user("p8").put("status", 1);
        int checks = standIn.checks.size();
        // After one second the line reads 0:1, a check has gone out, and its answer closed the
        // dialog and restarted the heartbeat.
        advance(1);
        assertEquals("0:1后可玩", text(dialog.countdownView));
        assertEquals(checks + 1, standIn.checks.size());
        assertFalse(dialog.isShowing());
        assertTrue(HeartbeatTimer.getInstance().running);
    }

    @Test
    public void countdownStartsAgainAfterItFinishedOnItsOwn() {
        // CountdownTimer is a singleton, so it is stopped first to drop whatever earlier tests
        // left, and it is stopped again at the end.
        CountdownTimer timer = CountdownTimer.getInstance();
        final int[] last = {-1};
        timer.stop();
        timer.setListener(new CountdownTimer.TickListener() {
            @Override
            public void onTick(boolean recheck, int seconds) {
                last[0] = seconds;
            }
        });
        // Starting from 1 second, one second of ticking reports 0, so the timer finished on its
        // own.
        timer.setRemainingSeconds(1);
        timer.start();
        advance(1);
        assertEquals(0, last[0]);

        // Calling start() again after that reports the new value 2 once posted work runs, with no
        // time passing.
        timer.setRemainingSeconds(2);
        timer.start();
        settle();
        assertEquals(2, last[0]);
        timer.stop();
    }

    @Test
    public void stopStatusAndStopAllEndTimersAndViews() throws Exception {
        login("p9", 4, 1, pop(BAN));
        ZenvaRioController controller = start(APP_ID);
        assertTrue(CountdownTimer.getInstance().running);

        // A status-5 answer stops both timers and closes the dialog.
        answerNext("p9", 5, "{}");
        assertFalse(CountdownTimer.getInstance().running);
        assertFalse(HeartbeatTimer.getInstance().running);
        assertFalse(controller.antiDialog.isShowing());

        // A later float answer starts the heartbeat again, and stopAll stops it and hides the tip.
        controller.onRemoteCountDown(config(pop(FLOAT)));
        assertTrue(HeartbeatTimer.getInstance().running);
        controller.stopAll();
        assertFalse(HeartbeatTimer.getInstance().running);
        assertFalse(controller.floatPopup.popupWindow.isShowing());
    }

    @Test
    public void countdownLineTakesTheFormatElseTheTextElseHides() throws Exception {
        login("p10", 3, 1, pop(DIALOG));
        PopupDialog dialog = start(APP_ID).antiDialog;

        // 59 seconds splits into 0 minutes and 59 seconds.
        dialog.updateBeforeStart(59);
        assertEquals("0分59秒后禁止游戏", text(dialog.countdownView));
        // With an empty format the placeholder stays unreplaced; with an empty text as well, the
        // line is GONE.
        dialog.popup.beforeStartFormat = "";
        dialog.refreshCountdownText();
        assertEquals("%before_start%后禁止游戏", text(dialog.countdownView));
        dialog.popup.beforeStartText = "";
        dialog.refreshCountdownText();
        assertEquals(View.GONE, dialog.countdownView.getVisibility());
    }

    @Test
    public void configParseMapsServerKeysAndRebuildsLists() throws Exception {
        ZenvaRioConfig config = config("{'interval':30,'time_remaining':90,'idcard_status':2,'pop_config':[" + DIALOG + "],"
                + "'countdown':[{'type':2,'moment':40,'only_first':1,'switch_account_button':{'show':true}}],'offline':" + FLOAT + "}");
        AntiMessage message = (AntiMessage) config.getPopConfigs().get(0);
        assertEquals(30, config.getInterval());
        assertEquals(90, config.timeRemaining);
        assertEquals(2, config.getIdcardStatus());
        assertEquals(125, message.getBeforeStart());
        assertEquals("%min%分%sec%秒", message.beforeStartFormat);
        // DIALOG's named switch_account_button becomes popupInfo with that title, while the
        // countdown entry's unnamed one leaves getPopupInfo() null.
        assertEquals("切换账号", message.getPopupInfo().title);
        assertEquals("exit_game", ((ActionInfo) message.getActions().get(0)).getAction());
        AntiMessage countdown = (AntiMessage) config.countdowns.get(0);
        assertEquals(40, countdown.getMoment());
        assertEquals(1, countdown.onlyFirst);
        assertNull(countdown.getPopupInfo());

        // Parsing {} empties both lists rather than keeping the old entries, yet offlinePopup
        // keeps the earlier tip.
        config.parse(new JSONObject("{}"));
        assertEquals(0, config.getPopConfigs().size());
        assertEquals(0, config.countdowns.size());
        assertEquals("悬浮提示", config.offlinePopup.getTip());
    }

    @Test
    public void messageComesBackFromAParcelAsItWasWritten() throws Exception {
        // String.replace changes every }} in DIALOG. The last one adds final and close_button to
        // the message itself, and the one after url_info adds them inside link as well.
        AntiMessage message = (AntiMessage) config(pop(DIALOG.replace("}}", "},'final':{'time':9,'func':'f'},'close_button':{'show':true}}")))
                .getPopConfigs().get(0);
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // The position goes back to 0 so that createFromParcel reads from the first written field.
        parcel.setDataPosition(0);
        AntiMessage copy = AntiMessage.CREATOR.createFromParcel(parcel);

        assertEquals(message.getTip(), copy.getTip());
        assertEquals(message.getTags(), copy.getTags());
        assertEquals("https://help.invalid/faq", copy.getLink().getUrl());
        assertEquals("去实名", ((ActionInfo) copy.getActions().get(1)).text);
        // final's time 9 and the shown flag survive the round trip.
        assertEquals(9, copy.countdown.time);
        assertTrue(copy.showInfo.show);
        assertEquals(message.beforeStartText, copy.beforeStartText);
        assertEquals(message.beforeStartFormat, copy.beforeStartFormat);
        assertEquals(125, copy.getBeforeStart());
    }
}
