/*
 * Schedules one delayed anti-addiction check at a time on the main handler, POSTs it as JSON to
 * AliveChecker.checkUrl through the SDK's HttpClient, and routes the parsed answer to the
 * AntiView. Every check or cancel raises generation. The scheduled runnable and both HTTP
 * callbacks keep the generation they were created under, so an answer to a superseded request is
 * ignored. An answer with code 100 and a result object goes to dispatch. Any other answer, and any
 * transport error, goes to fail.
 */
package app.zenvario;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.FcmConfigErrorDialog;
import core.SdkManager;
import http.HttpCallback;
import model.IdcardResult;
import util.Logger;
import util.UserInfo;

/**
 * Sends the anti-addiction check after its delay and hands each answer to the view by status:
 * 1 heartbeat only, 2 local countdown, 3 remote countdown, 4 ban, 5 stop, 6 real name.
 */
public final class AntiPresenterImpl implements AntiPresenter {
    public final AntiView view;
    /**
     * The runnable waiting on the handler, or null once it has run or been cancelled.
     */
    public Runnable pending;
    /** Raised by every check and cancel; an answer to an older request is dropped. */
    public int generation;

    public AntiPresenterImpl(AntiView view) {
        this.view = view;
    }

    @Override
    public void check(final String tag, long delay, final int checkType) {
        // Cancelling first keeps at most one check queued and moves generation on. For example, a
        // check made at generation 3 raises it to 4, so a late reply tagged 3 is dropped.
        cancel();
        final int current = generation;
        pending = new Runnable() {
            @Override
            public void run() {
                // The runnable has already left the handler's queue, so it is cleared before the
                // request goes out.
                pending = null;
                try {
                    send(tag, checkType, current);
                } catch (JSONException e) {
                    Logger.error("AntiPresenter", "check params: " + e);
                }
            }
        };
        // delay is in seconds; a delay of 5 posts the check 5000 ms later.
        HandlerHolder.mainHandler.postDelayed(pending, delay * 1000);
    }

    @Override
    public void cancel() {
        HandlerHolder.mainHandler.removeCallbacks(pending);
        pending = null;
        generation++;
    }

    public void send(String tag, int checkType, final int current) throws JSONException {
        JSONObject params = AliveParams.buildAliveParams();
        params.put("a", "checkAnti");
        params.put("key", tag);
        params.put("check_type", checkType);
        SdkManager.getInstance().getRequester().post(AliveChecker.checkUrl, params, new HttpCallback() {
            @Override
            public void onError(int code, String msg) {
                // A transport error is reported only while this request is still the current one.
                if (current == generation) {
                    fail(code, msg);
                }
            }

            @Override
            public void onResponse(String body) throws JSONException {
                if (current != generation) {
                    return;
                }
                JSONObject json = new JSONObject(body);
                int code = json.optInt("code");
                JSONObject result = json.optJSONObject("result");
                // Both conditions are needed: code 100 without a result object still counts as a
                // failure.
                if (code != 100 || result == null) {
                    fail(code, json.optString("msg"));
                } else {
                    dispatch(result);
                }
            }
        });
    }

    public void dispatch(JSONObject result) {
        ZenvaRioConfig config = new ZenvaRioConfig();
        config.parse(result.optJSONObject("service"));
        // The id-card status is refreshed from the service block on every answer, before branching
        // on the status.
        UserInfo.idcardStatus = config.getIdcardStatus();
        int status = result.optInt("status");
        // Every status except 6, the real-name answer, resets the view's retry state.
        if (status != 6) {
            view.resetRetry();
        }
        // A status outside 1 to 6 leads to no view call; only idcardStatus and the retry reset
        // take effect.
        switch (status) {
            case 1:
                view.onHeartOnly(config);
                break;
            case 2:
                view.onLocalCountDown(config);
                break;
            case 3:
                view.onRemoteCountDown(config);
                break;
            case 4:
                view.onAntiBanGame(config);
                break;
            case 5:
                view.onAntiPlayGame();
                break;
            case 6:
                view.onIdcardStatus(new IdcardResult(result.optInt("count")));
                break;
        }
    }

    /** Every failure is reported; 2002 means the app id has no anti-addiction service. */
    public void fail(int code, String msg) {
        ApiReporter.reportInterfaceError(AliveChecker.checkUrl, code, msg);
        // The cast holds because SdkManager.init stores the Activity it is given as the context.
        if (code == 2002) {
            new FcmConfigErrorDialog().show((Activity) SdkManager.getInstance().getContext());
        }
    }
}
