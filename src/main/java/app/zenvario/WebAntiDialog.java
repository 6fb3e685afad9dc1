package app.zenvario;

import api.ApiConfig;
import config.SdkConfig;
import model.Tracker;
import model.TrackerProvider;
import ui.WebDialog;
import util.UserStore;

/**
 * Web page for real-name verification that forwards outcomes to listener.
 */
public final class WebAntiDialog extends WebDialog {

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
     * Tracker work runs only when a listener is set. onSuccess fires here as soon as the page
     * shows, and again from onSucceed.
     */
    @Override
    public final void onShow() {
        super.onShow();
        if (listener != null) {
            Tracker tracker = TrackerProvider.getTracker();
            tracker.pause();
            tracker.report();
            listener.onSuccess();
        }
    }

    @Override
    public final String getUrl() {
        // Values are appended without URL encoding. They must not contain '&', '=' or spaces, or
        // they would split into extra parameters.
        String url = ApiConfig.getInstance().getRealNameUrl();
        return url + "?orientaion=" + SdkConfig.getInstance().getOrientation()
                + "&gameId=" + SdkConfig.getInstance().getGameId()
                + "&uid=" + UserStore.getUid()
                + "&type=" + UserStore.getType()
                + "&token=" + UserStore.getToken()
                + "&version=1.1.2.0";
    }

    public interface WebDialogCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }
}
