/*
 * Counts ad requests, successes and failures for each module and ad unit pair, and logs all three
 * totals each time one changes.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Request, success and fail counts per ad (module and ad unit), logged as they change.
 */
public class AdvStatistics {
    private static final String TAG = "AdvStatistics";
    private static final Map<String, int[]> counts = new HashMap<>();

    public static void reportRequest(String module, String adUnitId) {
        count(module, adUnitId, 0, "request");
    }

    public static void reportSuccess(String module, String adUnitId) {
        count(module, adUnitId, 1, "success");
    }

    public static void reportFail(String module, String adUnitId, String msg) {
        count(module, adUnitId, 2, "fail " + msg);
    }

    /**
     * Synchronized because the map and its arrays are shared by every caller. For key "M_u1", a
     * first reportRequest creates [0,0,0] and raises it to [1,0,0]; a later reportFail with msg
     * "timeout" gives [1,0,1], logged as "M_u1 fail timeout: requests=1 successes=0 fails=1".
     */
    private static synchronized void count(String module, String adUnitId, int index, String what) {
        String key = module + "_" + adUnitId;
        int[] c = counts.computeIfAbsent(key, k -> new int[3]);
        c[index]++;
        Logger.info(TAG, key + " " + what + ": requests=" + c[0] + " successes=" + c[1] + " fails=" + c[2]);
    }
}
