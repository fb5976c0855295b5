// Stand-in for the outside Huawei ads SDK: only the members this project calls, written from its callers.
// Every load is answered at once with a plain ad naming its slot, unless a test asked for an error code.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

public class PPSBannerView extends FrameLayout {
    private static int errorCode;
    private BannerAdListener listener;
    private String adId;

    /**
     * 0 fills every slot; any other code (no fill, for example) fails the loads with it.
     */
    public static void setErrorCode(int code) {
        errorCode = code;
    }

    public PPSBannerView(Context context) {
        super(context);
    }

    public void setBannerRefresh(long seconds) {
    }

    public void setBannerSize(BannerSize size) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Answers before loadAd returns, unlike the SDK, which answers only after its network
        // request.
        if (errorCode != 0) {
            listener.onAdFailedToLoad(errorCode);
        } else {
            TextView ad = new TextView(getContext());
            ad.setText("Ad for slot " + adId);
            ad.setTextColor(Color.BLACK);
            ad.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(ad);
            listener.onAdLoaded();
        }
    }
}
