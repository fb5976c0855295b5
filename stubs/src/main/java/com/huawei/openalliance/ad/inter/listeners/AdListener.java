// Stand-in for the outside Huawei ads SDK: splash load and dismissal results.
package com.huawei.openalliance.ad.inter.listeners;

public interface AdListener {
    void onAdLoaded();

    void onAdDismissed();

    void onAdFailedToLoad(int errorCode);
}
