// Stand-in for the outside Huawei ads SDK: only the members this project calls, written from its callers.
package com.huawei.openalliance.ad.inter.data;

public class BannerSize {
    public static final BannerSize BANNER = new BannerSize();
}
