// Stand-in for the outside Huawei ads SDK: only the members this project calls, written from its callers.
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {
    void onAdShown();

    void onAdClicked();

    void onAdCompleted();

    void onAdClosed();

    void onAdError(int errorCode, int subCode);

    void onRewarded();
}
