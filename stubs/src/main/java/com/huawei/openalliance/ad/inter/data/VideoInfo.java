// Stand-in for the outside Huawei ads SDK: an ad video.
package com.huawei.openalliance.ad.inter.data;

public class VideoInfo {
    String url;

    public String getVideoDownloadUrl() {
        return url;
    }
}
