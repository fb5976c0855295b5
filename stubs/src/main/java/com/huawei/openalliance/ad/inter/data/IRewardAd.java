// Stand-in for the outside Huawei ads SDK: only the members this project calls, written from its callers.
package com.huawei.openalliance.ad.inter.data;

import android.app.Activity;

import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public interface IRewardAd {
    boolean isValid();

    boolean isExpired();

    boolean hasShown();

    void show(Activity activity, IRewardAdStatusListener listener);
}
