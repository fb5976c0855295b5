/*
 * Appends each ad event to an in-memory list and logs it at info level; one shared instance serves
 * all callers.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps and logs the ad events (source, step, details).
 */
public class AdvReporter {
    private static final String TAG = "AdvReporter";
    private static final AdvReporter instance = new AdvReporter();
    private final List<String> events = new ArrayList<>();

    public static AdvReporter getInstance() {
        return instance;
    }

    /**
     * Joins the parts with "|": ("AdvCallbacks", "onLoadFail", "k1") gives
     * AdvCallbacks|onLoadFail|k1.
     */
    public String buildEvent(String... parts) {
        return String.join("|", parts);
    }

    public synchronized void report(String event) {
        events.add(event);
        Logger.info(TAG, event);
    }
}
