package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;

/**
 * The result of one NativeAdProvider load, with the data the caller gave it.
 */
public interface NativeAdCallback {
    void onNativeAdLoaded(JsonObject data, NativeAdHolder holder, String slotId, String adUnitId);

    /**
     * A failure gets no holder, but the slot and unit ids come back as on success.
     */
    void onNativeAdFailed(JsonObject data, String slotId, String adUnitId, String msg);
}
