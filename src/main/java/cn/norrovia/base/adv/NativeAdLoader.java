package cn.norrovia.base.adv;

import cn.norrovia.base.Logger;

import java.util.List;

/**
 * Loads native ads of one ad unit; for each loaded ad it builds a NativeItem of the class it is
 * given and hands it to its Callback.
 */
public abstract class NativeAdLoader<T> {
    private static final String TAG = "NativeAdLoader";
    protected final String adUnitId;
    private final Class<? extends NativeItem> itemClass;
    private final Callback<NativeItem<T>> callback;

    /**
     * itemClass needs a no-argument constructor. One instance is made per loaded ad.
     */
    public NativeAdLoader(String adUnitId, Class<? extends NativeItem> itemClass, Callback<NativeItem<T>> callback) {
        this.adUnitId = adUnitId;
        this.itemClass = itemClass;
        this.callback = callback;
    }

    /**
     * Starts a request; preload says whether the ad is kept for a later show (true) or shown as soon
     * as it comes (false).
     */
    public void load(boolean preload) {
        Logger.info(TAG, "load " + adUnitId + " preload=" + preload);
        requestAd();
    }

    protected abstract void requestAd();

    protected void onLoadFail(String msg) {
        callback.onError(msg);
    }

    /**
     * Unchecked because itemClass is a raw NativeItem type.
     */
    @SuppressWarnings("unchecked")
    protected void onLoadSuccess(List<T> ads) {
        // A null or empty result counts as a failure with the message "no ad".
        if (ads == null || ads.isEmpty()) {
            callback.onError("no ad");
            return;
        }
        for (int i = 0; i < ads.size(); i++) {
            NativeItem<T> item;
            try {
                // A failing constructor stops the loop. Ads already handed on stay delivered,
                // later ones are dropped, and one error follows.
                item = itemClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                callback.onError(String.valueOf(e));
                return;
            }
            item.ad = ads.get(i);
            // The position is passed as formatType, so the third ad of a load gets 2.
            callback.onResult(item, i);
        }
    }

    public interface Callback<R> {
        void onError(String msg);

        /**
         * A loaded ad; formatType is its position in the load's result.
         */
        void onResult(R result, int formatType);
    }
}
