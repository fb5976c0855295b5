// Stand-in for the outside Huawei ads SDK: splash settings.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAdSplash {
    private static final HiAdSplash instance = new HiAdSplash();

    public static HiAdSplash getInstance(Context context) {
        return instance;
    }

    public void setSloganDefTime(int millis) {
    }
}
