// Stand-in for the outside Huawei ads SDK: the splash ad view. loadAd fills the slot with a plain
// ad naming it (loaded, then showed), and dismisses it after its display time; a click on the view
// is the ad's click. A test may ask for a load error code through the static setter.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

public class PPSSplashView extends FrameLayout {
    public static final long DISPLAY_MILLIS = 5000;
    private static int errorCode;
    private AdSlotParam adSlotParam;
    private AdListener adListener;
    private AdActionListener adActionListener;

    public PPSSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Test switch: loads fail with this code; 0 fills again. */
    public static void setErrorCode(int code) {
        errorCode = code;
    }

    public void setAdSlotParam(AdSlotParam param) {
        adSlotParam = param;
    }

    public void setSloganResId(int resId) {
        setBackgroundResource(resId);
    }

    public void setLogo(View logo) {
    }

    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setAdActionListener(AdActionListener listener) {
        adActionListener = listener;
    }

    public void loadAd() {
        final int code = errorCode;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    adListener.onAdFailedToLoad(code);
                    return;
                }
                TextView ad = new TextView(getContext());
                ad.setText("Ad for slot " + adSlotParam.getAdIds().get(0));
                addView(ad);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adActionListener.onAdClick();
                    }
                });
                adListener.onAdLoaded();
                adActionListener.onAdShowed();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adListener.onAdDismissed();
                    }
                }, DISPLAY_MILLIS);
            }
        });
    }
}
