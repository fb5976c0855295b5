// Stand-in for the outside Huawei ads SDK: a loaded native ad.
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    String getTitle();

    String getDescription();

    String getLabel();

    String getCta();

    ImageInfo getIcon();

    List<ImageInfo> getImageInfos();

    VideoInfo getVideoInfo();

    boolean isValid();

    boolean isExpired();

    void setAutoDownloadApp(boolean auto);
}
