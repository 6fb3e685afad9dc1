/*
 * Drives the anti-addiction flow for the game. A check request goes to the presenter, and results
 * come back through the AntiView callbacks: remote countdown, local countdown, heart only, ban,
 * id-card status and play allowed. Most results restart the shared HeartbeatTimer from the
 * returned config through applyStatus, then show the returned messages as a PopupDialog or a
 * FloatPopup. A ban instead stops the heartbeat and runs the CountdownTimer. Both singleton
 * timers, the dialogs and the float are shared state that stopAll tears down together.
 */
package app.zenvario;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callback.AuthCallback;
import config.SdkConfig;
import model.IdcardResult;
import model.LinkInfo;
import popup.FloatPopup;
import popup.OnPopupClickListener;
import ui.RealNameDialog;
import util.AppUtil;
import util.DisplayUtil;
import util.Logger;
import util.ResUtil;
import util.ThreadUtil;
import util.UserInfo;

public class ZenvaRioController extends AntiBaseController implements AntiView {

    /**
     * Last config received; onIdcardStatus takes its interval from here, or 60 when none has
     * arrived yet.
     */
    private ZenvaRioConfig antiInfo;
    /**
     * Counts immediate rechecks in real-name mode 1; once it reaches 2 the real-name dialog is
     * shown instead, and resetRetry sets it back to 0.
     */
    private int retryCount = 0;

    public PopupDialog antiDialog;
    public WebAntiDialog webDialog;
    public FloatPopup floatPopup;
    public RealNameDialog realNameDialog;

    private PopupDialog.PopupListener popupListener = new PopupDialog.PopupListener() {

        // Refresh closes the dialog, cancels any pending presenter check, and requests a new one
        // after the heartbeat's nextDelay.
        @Override
        public void onRefresh() {
            dismissAntiDialog();
            ((AntiPresenter) presenter).cancel();
            requestAntiCheck(HeartbeatTimer.getInstance().nextDelay);
        }

        // Turning a dialog message into the float also tells the game to continue.
        @Override
        public void onShowFloat(AntiMessage item) {
            showAntiFloat(item);
            if (callback != null) {
                callback.onContinue();
            }
        }

        @Override
        public void onExit() {
            if (callback != null) {
                callback.onExit();
            }
        }

        // Opens the web verification dialog with no AuthCallback.
        @Override
        public void onVerify() {
            showDefaultAntiDialog();
        }
    };

    private HeartbeatTimer.Listener timerListener = new HeartbeatTimer.Listener() {
        @Override
        public void onRequest(int delay) {
            requestAntiCheck(delay);
        }

        // Type 2 goes straight to the float; any other type goes through handleAntiList as a
        // one-item list, where only type 1 leads to a dialog.
        @Override
        public void onMessage(AntiMessage data) {
            if (data.getType() != 2) {
                handleAntiList(Arrays.asList(data));
            } else {
                showAntiFloat(data);
            }
        }
    };

    /**
     * Installed only by onAntiBanGame. When recheck is true, nextDelay is zeroed and the check
     * runs at once. Otherwise the dialog shows the remaining seconds.
     */
    private CountdownTimer.TickListener countdownListener = new CountdownTimer.TickListener() {
        @Override
        public void onTick(boolean recheck, int seconds) {
            if (recheck) {
                resetCountDown();
                requestAntiCheck(0L);
            } else {
                antiDialog.updateBeforeStart(seconds);
            }
        }
    };

    /**
     * The superclass constructor has already created the presenter; each new controller then
     * installs its listener on the shared heartbeat.
     */
    public ZenvaRioController() {
        HeartbeatTimer.getInstance().setListener(timerListener);
    }

    /**
     * tag and checkType come from init, so before init they are null and 0.
     */
    public void requestAntiCheck(long delay) {
        ((AntiPresenter) presenter).check(tag, delay, checkType);
    }

    public void dismissWebDialog() {
        if (webDialog != null) {
            webDialog.dismiss();
        }
    }

    public void showDefaultAntiDialog() {
        showWebDialog(null);
    }

    /**
     * The web dialog and its callback are created once and reused, so later calls only show it
     * again. On success the dialog closes, a check runs after nextDelay, and the game continues.
     * On failure both dialogs close, the pending check is cancelled, and a new check is requested.
     */
    public void showWebDialog(AuthCallback authCallback) {
        if (webDialog == null) {
            webDialog = new WebAntiDialog();
            webDialog.listener = new WebAntiDialog.WebDialogCallback() {
                @Override
                public void onSuccess() {
                    webDialog.dismiss();
                    requestAntiCheck(HeartbeatTimer.getInstance().nextDelay);
                    if (callback != null) {
                        callback.onContinue();
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    dismissAntiDialog();
                    webDialog.dismiss();
                    ((AntiPresenter) presenter).cancel();
                    requestAntiCheck(HeartbeatTimer.getInstance().nextDelay);
                }
            };
        }
        webDialog.show(activity);
    }

    @Override
    public AntiPresenter createPresenter() {
        return new AntiPresenterImpl(this);
    }

    /**
     * Zeroing nextDelay makes later checks that use it (refresh, web results) run at once; nothing
     * happens without a presenter.
     */
    public void resetCountDown() {
        if (presenter == null) {
            return;
        }
        HeartbeatTimer.getInstance().nextDelay = 0;
        ((AntiPresenter) presenter).cancel();
    }

    /**
     * Full teardown: pending check and nextDelay, both timers, lifecycle callbacks, the dialog,
     * the web dialog and the float.
     */
    public void stopAll() {
        resetCountDown();
        CountdownTimer.getInstance().stop();
        HeartbeatTimer.getInstance().stop();
        unregisterCallbacks();
        resetAntiViews();
        dismissWebDialog();
        dismissFloat();
    }

    @Override
    public void onRemoteCountDown(ZenvaRioConfig antiInfo) {
        // 重置计时器
        Logger.debug(logTag, "onAntiPlayGameByHeartAndRemoteCountDown");
        // Unlike onLocalCountDown, the dialogs are always closed first, so messages are shown in a
        // fresh dialog.
        this.antiInfo = antiInfo;
        applyStatus(antiInfo);
        dismissAntiDialog();
        dismissWebDialog();
        handleAntiList(antiInfo.getPopConfigs());
    }

    @Override
    public void onIdcardStatus(IdcardResult idcard) {
        // In mode 1 a positive id-card status triggers an immediate recheck, with both timers
        // stopped, at most twice. Example: status 1 with retryCount 0, then 1, rechecks both
        // times; the third call, or any status of 0 or less, shows the real-name dialog with the
        // result's count.
        if (SdkConfig.getInstance().getRealNameMode() == 1) {
            dismissAntiDialog();
            Logger.debug(logTag, "getUserIdcardStatus:" + UserInfo.getIdcardStatus() + ",retryCount:" + retryCount);
            if (UserInfo.getIdcardStatus() > 0 && retryCount < 2) {
                requestAntiCheck(0);
                CountdownTimer.getInstance().stop();
                HeartbeatTimer.getInstance().stop();
                retryCount++;
            } else {
                showRealNameDialog(idcard.getCount());
            }
        } else {
            // In any other mode the heartbeat restarts with a limit of 200, using the config's
            // interval or 60 seconds by default.
            HeartbeatTimer.getInstance().setLimit(200);
            HeartbeatTimer.getInstance().stop();
            int interval = 60;
            if (antiInfo != null) {
                interval = antiInfo.getInterval();
            }
            HeartbeatTimer.getInstance().start(interval);
        }
    }

    /**
     * Same teardown as stopAll, except the presenter is not cancelled and nextDelay is kept.
     */
    @Override
    public void onAntiPlayGame() {
        Logger.debug(logTag, "onAntiPlayGame");
        CountdownTimer.getInstance().stop();
        HeartbeatTimer.getInstance().stop();
        unregisterCallbacks();
        resetAntiViews();
        dismissWebDialog();
    }

    @Override
    public void resetRetry() {
        this.retryCount = 0;
    }
    @Override
    public void onLocalCountDown(final ZenvaRioConfig antiInfo) {
        this.antiInfo = antiInfo;
        Logger.debug(logTag, "onAntiPlayGameByHeartAndLocalCountDown");
        applyStatus(antiInfo);
        // getPopConfigs must not be null here. With messages present, the open dialog is left
        // alone so showAntiDialog can update it in place.
        if (antiInfo.getPopConfigs().size() == 0) {
            Logger.debug(logTag, "onAntiPlayGameByHeartAndLocalCountDown 222");
            dismissAntiDialog();
            dismissWebDialog();
        } else {
            Logger.debug(logTag, "onAntiPlayGameByHeartAndLocalCountDown 333");
            handleAntiList(antiInfo.getPopConfigs());
        }
    }

    @Override
    public void onHeartOnly(final ZenvaRioConfig antiInfo) {
        Logger.debug(logTag, "onAntiPlayGameByHeart");
        this.antiInfo = antiInfo;
        applyStatus(antiInfo);
        // The float is left as it is; only the dialog and web dialog close.
        dismissAntiDialog();
        dismissWebDialog();
    }

    @Override
    public void onAntiBanGame(final ZenvaRioConfig antiInfo) {
        Logger.debug(logTag, "onAntiBanGame");
        this.antiInfo = antiInfo;
        showAntiDialog(antiInfo.getPopConfigs());
        // Lifecycle callbacks are removed and the heartbeat stopped, so backgrounding can no
        // longer resume it during the ban.
        unregisterCallbacks();
        HeartbeatTimer.getInstance().stop();
        // Example: a first message with beforeStart 300 starts the countdown at 300 seconds.
        // Without messages no countdown runs, and the ban ends only through another check.
        if (antiInfo.getPopConfigs().size() > 0) {
            AntiMessage item = (AntiMessage) antiInfo.getPopConfigs().get(0);
            CountdownTimer.getInstance().stop();
            // The first message's beforeStart is used as the countdown seconds.
            CountdownTimer.getInstance().setRemainingSeconds(item.getBeforeStart());
            CountdownTimer.getInstance().setListener(countdownListener);
            CountdownTimer.getInstance().start();
        }
    }

    @Override
    public void onInit() {
        Logger.debug(logTag, "anti start ...");
        // The first check runs with no delay; registering callbacks afterwards needs the activity
        // set by init.
        requestAntiCheck(0);
        registerCallbacks();
    }

    private void showAntiDialog(final List antiList) {
        Logger.debug(logTag, "showAntiDialog ");
        // Nothing is shown without a live activity, and the float is closed before any dialog
        // appears.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (floatPopup != null) {
            floatPopup.dismiss();
        }
        if (antiList != null && antiList.size() > 0) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On the UI thread, a dialog that is already showing receives the new
                    // messages; otherwise a new dialog replaces the old one and gets
                    // popupListener.
                    if (antiDialog != null && antiDialog.isShowing()) {
                        Logger.debug(logTag, "showAntiDialog update");
                        antiDialog.updatePopups(antiList);
                    } else {
                        Logger.debug(logTag, "showAntiDialog show");
                        if (antiDialog != null) {
                            antiDialog.dismiss();
                        }
                        antiDialog = new PopupDialog();
                        antiDialog.setListener(popupListener);
                        if (!antiDialog.isShowing()) {
                            antiDialog.showPopups(activity, antiList);
                        }
                    }
                }
            });
        }
    }

    private void dismissAntiDialog() {
        if (antiDialog != null) {
            antiDialog.dismiss();
        }
    }

    private void resetAntiViews() {
        dismissFloat();
        dismissAntiDialog();
    }

    private void dismissFloat() {
        if (floatPopup != null) {
            floatPopup.dismiss();
        }
    }

    private void handleAntiList(List antiList) {
        Logger.debug(logTag, "onAntiPlayGameByHeartAndRemoteCountDown");
        // One message: type 1 shows a dialog, type 2 a float, anything else nothing. Two messages:
        // a dialog with both if either is type 1. Example: types [2, 1] give a dialog. Three or
        // more messages, or an empty list, show nothing.
        if (antiList != null && antiList.size() > 0) {
            Logger.debug(logTag, "onAntiPlayGameByHeartAndRemoteCountDown size:"+antiList.size());
            // 单提示
            if (antiList.size() == 1) {
                AntiMessage item = (AntiMessage) antiList.get(0);
                Logger.debug(logTag, "onAntiPlayGameByHeartAndRemoteCountDown type:"+item.getType());
                //类型 1=弹窗flow  2=悬浮flow
                switch (item.getType()) {
                    case 1:
                        showAntiDialog(antiList);
                        break;
                    case 2:
                        showAntiFloat(item);
                        break;
                }
            } else if (antiList.size() == 2) {
                AntiMessage item1 = (AntiMessage) antiList.get(0);
                AntiMessage item2 = (AntiMessage) antiList.get(1);

                if (item1.getType() == 1 || item2.getType() == 1) {
                    showAntiDialog(antiList);
                }
            }
        }
    }

    private void showAntiFloat(final AntiMessage item) {
        Logger.debug(logTag, "showAntiFloat ");
        if (item == null) {
            return;
        }
        final String tip = item.getTip();
        final LinkInfo link = item.getLink();
        // The existing float is reused only when it belongs to the current activity; its texts are
        // replaced and it is shown again.
        if (floatPopup != null && floatPopup.getActivity() == activity) {
            Logger.debug(logTag, "showAntiFloat 22222");
            floatPopup.setText(ResUtil.getId(activity, "tv_tip"), Html.fromHtml(tip));
            floatPopup.setText(ResUtil.getId(activity, "tv_detail"), link != null ? link.getName() : "");
            floatPopup.show();
        } else {
            Logger.debug(logTag, "showAntiFloat 3333");
            // A new float lasts 5000 ms, sits at the top start corner with an 8 dp offset, and
            // renders the tip as HTML.
            floatPopup = new FloatPopup(activity)
                    .setDuration(5 * 1000)
                    .setLayout(ResUtil.getLayoutId(activity, "hykb_anti_float_pop"))
                    .setGravity(Gravity.TOP | Gravity.START)
                    .setOffset(DisplayUtil.dp2px(activity, 8f))
                    .setText(ResUtil.getId(activity, "tv_tip"), Html.fromHtml(tip))
                    .setText(ResUtil.getId(activity, "tv_detail"), link != null ? link.getName() : "")
                    .setOnClickListener(ResUtil.getId(activity, "iv_close"), new OnPopupClickListener() {
                        @Override
                        public void onClick(FloatPopup popup, View view) {
                            popup.dismiss();
                            // Clearing the field makes the next message build a new float instead
                            // of reusing the closed one.
                            floatPopup = null;
                        }
                    })
                    .setOnClickListener(ResUtil.getId(activity, "tv_detail"), new OnPopupClickListener() {
                        @Override
                        public void onClick(FloatPopup popup, View view) {
                            // Opens the link in a viewer only when it has a URL; a link parsed
                            // without url_info has an empty URL and does nothing.
                            if (link != null && !TextUtils.isEmpty(link.getUrl())) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(link.getUrl()));
                                activity.startActivity(intent);
                            }
                        }
                    })
                    .show();

        }
    }

    private void showRealNameDialog(final int count) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is created once on the UI thread and reused, with the count passed on
                // every show. Exit notifies the game, disables the SDK config, then exits.
                if (realNameDialog == null) {
                    realNameDialog = new RealNameDialog();
                    realNameDialog.setOnExitListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onExit();
                            }
                            SdkConfig.getInstance().setEnabled(false);
                            AppUtil.exitGame(activity);
                        }
                    });
                }
                realNameDialog.show(activity, count);
            }
        });
    }

    private void applyStatus(ZenvaRioConfig result) {
        // Both timers stop first. The heartbeat then takes the remaining time, has the config's
        // countdowns appended to its list, and restarts at the config's interval.
        CountdownTimer.getInstance().stop();
        HeartbeatTimer holder = HeartbeatTimer.getInstance();
        holder.stop();

        int nextTime = result.timeRemaining;

        ArrayList countdowns = result.countdowns;
        holder.remainingTime = nextTime;
        if (countdowns != null) {
            holder.countdowns.addAll(countdowns);
        }
        holder.start(result.interval);
    }
}
