/*
 * Base class for an anti-addiction controller. It stores the activity, game key, check type and
 * callback given to init, then hands over to the subclass's onInit. It also listens to the app's
 * activity lifecycle: when an activity stops while the app is in the background, it pauses the
 * shared HeartbeatTimer and records this in wasStopped, and the next activity start resumes the
 * timer. Lifecycle events arrive only after registerCallbacks, which does nothing until init has
 * set the activity.
 */
package app.zenvario;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import base.BaseModule;
import callback.AntiAddictionCallback;
import mvp.BasePresenter;
import util.AppUtil;

public abstract class AntiBaseController extends BaseModule implements Application.ActivityLifecycleCallbacks {
    public BasePresenter presenter;
    public int checkType;
    public boolean wasStopped;
    public String tag;
    public AntiAddictionCallback callback;

    /**
     * createPresenter runs here, before a subclass's field initializers, so an override must not
     * depend on the subclass's own fields.
     */
    public AntiBaseController() {
        this.presenter = createPresenter();
    }

    public abstract BasePresenter createPresenter();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The flag means only a pause made by onActivityStopped is undone here; a start after a
        // foreground stop leaves the timer alone.
        if (wasStopped) {
            HeartbeatTimer.getInstance().setPaused(false);
            wasStopped = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (this.activity != null) {
            this.activity.equals(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (AppUtil.isBackground(activity)) {
            wasStopped = true;
            HeartbeatTimer.getInstance().setPaused(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void registerCallbacks() {
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    public void unregisterCallbacks() {
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * All fields are set before onInit so the subclass can use them there; the channel game key is
     * kept in tag.
     */
    public void init(Activity activity, String channelGameKey, int checkType, AntiAddictionCallback callback) {
        this.callback = callback;
        this.activity = activity;
        this.tag = channelGameKey;
        this.checkType = checkType;
        onInit();
    }

    public abstract void onInit();
}
