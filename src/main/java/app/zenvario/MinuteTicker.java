/*
 * Process-wide ticker that calls the listener's onTick once a minute on the main thread. start
 * posts tickTask with a 60-second delay, and each run notifies the listener and reposts itself
 * while stopped is false.
 */
package app.zenvario;

import android.os.Handler;
import android.os.Looper;

/** 每分钟触发一次的计时器，基于 Handler.postDelayed 实现 */
public final class MinuteTicker {
    public interface TickListener {
        /** 每分钟触发一次 */
        void onTick();
    }

    public static MinuteTicker getInstance() {
        return Holder.instance;
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean stopped = false;
    public boolean active = false;
    public TickListener listener;

    /**
     * 设置监听器
     */
    public final void setListener(TickListener listener) {
        this.listener = listener;
    }

    /**
     * 每分钟执行一次的任务，未停止时继续排期
     */
    public final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTick();
            }
            if (!stopped) {
                handler.postDelayed(this, 60 * 1000);
            }
        }
    };



    /**
     * 开始每分钟计时；已在计时时不重复排期
     */
    public final void start() {
        // active stays set after the first start, so later calls return here unless other code
        // clears it.
        if (active) {
            return;
        }
        active = true;
        stopped = false;
        // The first tick comes a full minute after start, not at once.
        handler.postDelayed(tickTask, 60 * 1000);
    }

    public abstract static class Holder {
        public static final MinuteTicker instance = new MinuteTicker();
    }
}
