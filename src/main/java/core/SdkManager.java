/*
 * Singleton holding SDK-wide state: the app id, the game's activity as context, the HTTP client
 * for the kuaibao server, the account switcher and the current controller. init fills these and
 * then starts the controller. getRequester, getContext and startAuth therefore rely on init having
 * run. Calling init again replaces the client and the controller.
 */
package core;

import android.app.Activity;
import android.content.Context;

import account.AccountSwitcher;
import app.zenvario.ZenvaRioController;
import callback.AntiAddictionCallback;
import config.SdkConfig;
import http.HttpClient;

/**
 * The SDK's start. The game sets SdkConfig and UserInfo, then calls init from its activity.
 */
public final class SdkManager {
    public abstract static class Holder {
        public static final SdkManager INSTANCE = new SdkManager();
    }

    public static SdkManager getInstance() {
        return Holder.INSTANCE;
    }

    public String appId;
    /** The game's activity that started the SDK. */
    public Context context;
    public HttpClient requester;
    public boolean gameRunning;
    /** Set by the game; the popup's switch-account row calls it. */
    public AccountSwitcher accountSwitcher;
    public ZenvaRioController controller;

    /** Creates the controller, which sends the first check at once. */
    public void init(Activity activity, String appId, String gameKey, int checkType, AntiAddictionCallback callback) {
        this.appId = appId;
        this.context = activity;
        // The client keeps SdkConfig's Server object rather than its url, so it uses whatever url
        // is set when a form post is sent.
        this.requester = new HttpClient(SdkConfig.getInstance().getKuaibaoServer());
        this.gameRunning = true;
        // The field is set before the controller's init runs, so code reached during that init
        // through getInstance().controller finds it.
        controller = new ZenvaRioController();
        controller.init(activity, gameKey, checkType, callback);
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    public HttpClient getRequester() {
        return requester;
    }

    public boolean getFcmSwitch() {
        // The switch is read from SdkConfig on every call, so setEnabled takes effect at once.
        return SdkConfig.getInstance().enabled;
    }

    public void setGameRunning(boolean gameRunning) {
        this.gameRunning = gameRunning;
    }

    /** Opens the real-name web page through the running controller. */
    public void startAuth() {
        // Needs init to have run; before it, controller is null.
        controller.showDefaultAntiDialog();
    }
}
