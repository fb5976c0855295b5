// Stand-in for the outside Huawei ads SDK: an ad image.
package com.huawei.openalliance.ad.inter.data;

public class ImageInfo {
    String url;

    public String getUrl() {
        return url;
    }
}
