package cn.norrovia.base.adv;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * A timeout per request key: when a started key is not cancelled within the seconds given, the
 * callback is told to refresh. 0 seconds means no timeout.
 */
public class AdvTimeoutTimer {
    private final int seconds;
    private final ULAdvCallback callback;
    /**
     * Timeouts run on the main thread, whatever thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<>();

    public AdvTimeoutTimer(int seconds, ULAdvCallback callback) {
        this.seconds = seconds;
        this.callback = callback;
    }

    public void start(final String key) {
        if (seconds <= 0) {
            return;
        }
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // Removed before refresh, so a later cancel for this key does nothing.
                pending.remove(key);
                callback.refresh();
            }
        };
        pending.put(key, timeout);
        // Seconds are widened to long before multiplying, so 5 gives 5000 ms without int overflow.
        handler.postDelayed(timeout, seconds * 1000L);
    }

    public void cancel(String key) {
        Runnable timeout = pending.remove(key);
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }
    }
}
