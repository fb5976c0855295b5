// Stand-in for the outside Huawei ads SDK: native load results.
package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;
import java.util.Map;

public interface NativeAdListener {
    void onAdFailed(int code);

    void onAdsLoaded(Map<String, List<INativeAd>> ads);
}
