package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;

/**
 * Loads native ads for callers; each load's data comes back with its result.
 */
public interface NativeAdProvider {
    /**
     * Each call is a separate load, and its data comes back with that load's result.
     */
    void load(JsonObject data);

    void release();
}
