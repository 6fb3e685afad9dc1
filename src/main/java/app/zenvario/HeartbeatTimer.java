/*
 * Keeps the play clock as a singleton. A one-second task on the main handler counts down
 * remainingTime and nextDelay. It fires countdown messages whose moment is reached. Every interval
 * seconds it asks the listener for a check, within the request limit. MinuteTicker calls report,
 * which sends the seconds played and resets them. stop removes the tick task and clears
 * countdowns. Minute ticks may still arrive after stop, but report nothing, because running is
 * false. pause only makes ticks skip counting.
 */
package app.zenvario;

import java.util.ArrayList;
import java.util.Map;

import config.SdkConfig;
import model.Tracker;
import net.RequestListener;
import util.Logger;
import util.UserInfo;

/**
 * Counts played seconds while started and not paused. nextDelay is the seconds left to the next
 * check and remainingTime the seconds of play left; each countdown message whose moment equals
 * remainingTime goes to the listener.
 */
public final class HeartbeatTimer implements Tracker {
    public abstract static class Holder {
        public static final HeartbeatTimer instance = new HeartbeatTimer();
    }

    public static HeartbeatTimer getInstance() {
        return Holder.instance;
    }

    public interface Listener {
        void onRequest(int delay);

        void onMessage(AntiMessage data);
    }

    public final String tag = HeartbeatTimer.class.getSimpleName();
    public Listener listener;
    public int interval;
    public long nextDelay;
    public int remainingTime;
    /**
     * Holds AntiMessage items; the tick casts each one, so any other type would throw
     * ClassCastException there.
     */
    public ArrayList countdowns = new ArrayList();
    public boolean running = false;
    public boolean paused = false;
    /** How many checks may still be asked for; setLimit starts a new count. */
    public int limit = Integer.MAX_VALUE;
    public int requests = 0;
    /** Seconds played since the last report. */
    public long playedSeconds = 0;

    public final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself before anything else, so it keeps running while paused; a
            // paused tick just returns without counting.
            HandlerHolder.mainHandler.postDelayed(this, 1000);
            if (paused) {
                return;
            }
            playedSeconds++;
            remainingTime--;
            // The loop iterates over a copy, so a listener that changes countdowns inside
            // onMessage does not break it. For example, when remainingTime goes from 60 to 59, a
            // message whose moment is 59 fires on this tick.
            for (Object item : new ArrayList(countdowns)) {
                AntiMessage message = (AntiMessage) item;
                if (message.getMoment() == remainingTime && listener != null) {
                    listener.onMessage(message);
                }
            }
            nextDelay--;
            // With interval 30, start sets nextDelay to 30. The 30th unpaused tick brings it to 0,
            // restores 30 and asks for a check. An interval of 0 or less asks on every tick.
            if (nextDelay <= 0) {
                nextDelay = interval;
                // Once requests reaches limit, nextDelay keeps cycling but no check is asked for
                // until setLimit resets the count.
                if (requests < limit && listener != null) {
                    requests++;
                    listener.onRequest(0);
                }
            }
        }
    };

    public final MinuteTicker.TickListener minuteListener = new MinuteTicker.TickListener() {
        @Override
        public void onTick() {
            // Stopped or paused time is not reported; paused ticks also add nothing to
            // playedSeconds.
            if (running && !paused) {
                report();
            }
        }
    };

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
        this.requests = 0;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Starts counting, unpaused, with the next check interval seconds away. The minute report
     * starts with the first start and keeps its rhythm across restarts.
     */
    public final void start(int interval) {
        this.interval = interval;
        this.nextDelay = interval;
        this.paused = false;
        this.running = true;
        // Removing the task first stops a repeated start from running two ticks per second.
        HandlerHolder.mainHandler.removeCallbacks(tickTask);
        HandlerHolder.mainHandler.postDelayed(tickTask, 1000);
        MinuteTicker.getInstance().setListener(minuteListener);
        MinuteTicker.getInstance().start();
    }

    public final void stop() {
        HandlerHolder.mainHandler.removeCallbacks(tickTask);
        running = false;
        countdowns.clear();
    }

    @Override
    public void pause() {
        setPaused(true);
    }

    /** Sends the seconds played since the last report to hykb/heartbeat. */
    @Override
    public void report() {
        long duration = playedSeconds;
        // The count is reset before the request, so seconds played from here on go to the next
        // report, whatever this one's outcome.
        playedSeconds = 0;
        ApiReporter.sendHeartbeat(SdkConfig.getInstance().getGameId(), UserInfo.getUserToken(), UserInfo.getPlatform(), duration, new RequestListener() {
            @Override
            public void onRequestSuccess(String path, Map params, String response) {
                Logger.debug(tag, path + " " + response);
            }

            @Override
            public void onRequestFailure(String path, Map params, int code, String msg) {
                Logger.error(tag, path + " code = " + code + ", msg = " + msg);
            }
        });
    }
}
