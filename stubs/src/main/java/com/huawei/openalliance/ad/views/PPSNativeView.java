// Stand-in for the outside Huawei ads SDK: the view a native ad is registered on; a click on it is
// the ad's click.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;

public class PPSNativeView extends FrameLayout {
    private INativeAd nativeAd;

    public PPSNativeView(Context context) {
        super(context);
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(INativeAd ad) {
        nativeAd = ad;
    }

    public void register(INativeAd ad, NativeVideoView videoView) {
        nativeAd = ad;
    }

    public void register(INativeAd ad, List<View> clickableViews) {
        nativeAd = ad;
    }

    /** The download button works only for a registered ad. */
    public boolean register(AppDownloadButton button) {
        return nativeAd != null;
    }

    public void setOnNativeAdClickListener(final OnNativeAdClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setOnNativeAdStatusChangedListener(OnNativeAdStatusChangedListener listener) {
    }

    public interface OnNativeAdClickListener {
        void onClick(View view);
    }

    public interface OnNativeAdStatusChangedListener {
        void onStatusChanged();
    }
}
