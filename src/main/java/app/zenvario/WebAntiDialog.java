/*
 * Web page dialog for real-name verification. It forwards the page's success and failure to an
 * optional WebDialogCallback after the base WebDialog's own handling. The page address is the
 * configured real-name URL with orientation, game id, user id, platform type, token and a fixed
 * version appended as query parameters.
 */
package app.zenvario;

import config.SdkConfig;
import model.Tracker;
import model.TrackerProvider;
import ui.WebDialog;
import util.UserInfo;

public final class WebAntiDialog extends WebDialog {

    /**
     * Stays null unless the owner assigns it; without it, results reach only the base class and
     * onShow does no tracker work.
     */
    public WebDialogCallback listener;

    @Override
    public final void onFailed(int code, String msg) {
        super.onFailed(code, msg);
        if (listener != null) {
            listener.onFail(code, msg);
        }
    }

    @Override
    public final void onSucceed(int code, String msg) {
        super.onSucceed(code, msg);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Tracker work runs only when a listener is set: the heartbeat pauses and the played seconds
     * are reported while the page is open.
     */
    @Override
    public final void onShow() {
        super.onShow();
        if (listener != null) {
            Tracker tracker = TrackerProvider.getTracker();
            tracker.pause();
            tracker.report();
        }
    }

    @Override
    public final String getUrl() {
        String url = SdkConfig.getInstance().getRealNameUrl();
        return url + "?orientaion=" + SdkConfig.getInstance().getOrientation()
                + "&gameId=" + SdkConfig.getInstance().getGameId()
                + "&uid=" + UserInfo.getUid()
                + "&type=" + UserInfo.getPlatform()
                + "&token=" + UserInfo.getUserToken()
                + "&version=1.1.2.0";
    }

    public interface WebDialogCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }
}
