/*
 * Returns the one shared HeartbeatTimer wherever a Tracker is asked for.
 */
package model;

import app.zenvario.HeartbeatTimer;

/** 时长记录就是心跳计时器。 */
public abstract class TrackerProvider {
    public static Tracker getTracker() {
        return HeartbeatTimer.getInstance();
    }
}
