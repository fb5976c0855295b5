// Stand-in for the outside Huawei ads SDK: splash display and click.
package com.huawei.openalliance.ad.inter.listeners;

public interface AdActionListener {
    void onAdShowed();

    void onAdClick();
}
