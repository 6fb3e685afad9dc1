/*
 * Process-wide one-second countdown run on HandlerHolder.mainHandler. setRemainingSeconds and
 * setListener prepare it, start posts tickTask, and tickTask reposts itself each second until the
 * count reaches zero or stop is called. Each run reports the remaining seconds to the TickListener
 * and then decrements, and a last onTick with recheck true marks the end.
 */
package app.zenvario;

import util.Logger;

/** 每秒倒计时定时器，基于 Handler。 */
public final class CountdownTimer {
    /**
     * Holder idiom: the instance is created the first time getInstance touches Holder.
     */
    public abstract static class Holder {
        public static final CountdownTimer instance = new CountdownTimer();
    }

    public static CountdownTimer getInstance() {
        return Holder.instance;
    }

    public final String tag = CountdownTimer.class.getSimpleName();
    public TickListener listener;
    public boolean finished = false;


    /**
     * 设置剩余秒数
     */
    public final void setRemainingSeconds(int seconds) {
        remainingSeconds = seconds;
    }

    /**
     * 设置监听器
     */
    public final void setListener(TickListener listener) {
        this.listener = listener;
    }
    
    /**
     * -1 means unset; start does nothing until a positive value is stored.
     */
    public int remainingSeconds = -1;

    public final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            Logger.debug(tag, "beforeStart = " + remainingSeconds);
            // The count only moves while a listener is set; with none, the task keeps reposting
            // each second without decrementing.
            if (remainingSeconds > 0 && listener != null) {
                // recheck is true on the tick where exactly 3600 seconds remain.
                listener.onTick(remainingSeconds == 3600, remainingSeconds);
                remainingSeconds--;
            }
            // Example: starting from 3, runs report 3, 2 and 1; the third run drops the count to 0
            // and in the same run sends onTick(true, 0) and stops, about two seconds after start.
            if (remainingSeconds <= 0) {
                if (listener != null) {
                    Logger.debug(tag, "beforeStart = 0 倒计时结束，进入可玩阶段，重新请求心跳接口");
                    listener.onTick(true, remainingSeconds);
                    HandlerHolder.mainHandler.removeCallbacks(tickTask);
                    finished = true;
                    running = false;
                }
            }
            if (!finished) {
                HandlerHolder.mainHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 启动每秒倒计时
     */
    public final void start() {
        // The running check stops a second post from doubling the tick rate. running is cleared
        // by stop() and by a natural finish, so start() can run again after either.
        if (!running && remainingSeconds > 0) {
            HandlerHolder.mainHandler.post(tickTask);
            running = true;
            finished = false;
        }
    }

    /**
     * 停止每秒倒计时
     */
    public final void stop() {
        HandlerHolder.mainHandler.removeCallbacks(tickTask);
        running = false;
        // Setting finished makes a run already in progress skip its repost.
        finished = true;
    }

    public boolean running = false;

    public interface TickListener {
        void onTick(boolean recheck, int seconds);
    }
}
