package cn.norrovia.base.adv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A loaded native ad and the view it is registered on, for the caller to place.
 */
public class NativeAdHolder {
    /**
     * Every field is fixed at construction.
     */
    public final Activity activity;
    /**
     * Typed Object, so the caller casts it to the ad library's own class.
     */
    public final Object ad;
    public final ViewGroup adView;
    public final View button;
    public final NativeAdCallback callback;

    public NativeAdHolder(Activity activity, Object ad, ViewGroup adView, View button, NativeAdCallback callback) {
        this.activity = activity;
        this.ad = ad;
        this.adView = adView;
        this.button = button;
        this.callback = callback;
    }
}
