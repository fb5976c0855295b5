// Stand-in for the outside Huawei ads SDK: loads native ads for its slots. Each slot is filled with
// one plain ad that names it, delivered on the main looper, unless a test asks for no fill, an
// error code or expired ads through the static setters.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.VideoInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader {
    private static boolean noFill;
    private static int errorCode;
    private static boolean expired;
    private final String[] adIds;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    /** Test switch: loads answer with an empty result. */
    public static void setNoFill(boolean value) {
        noFill = value;
    }

    /** Test switch: loads fail with this code; 0 fills again. */
    public static void setErrorCode(int code) {
        errorCode = code;
    }

    /** Test switch: the ads of later loads come already expired. */
    public static void setExpired(boolean value) {
        expired = value;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int deviceType, boolean test) {
        final int code = errorCode;
        final Map<String, List<INativeAd>> ads = new HashMap<>();
        if (!noFill) {
            for (String id : adIds) {
                ads.put(id, Collections.<INativeAd>singletonList(new PlainAd(id, expired)));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    listener.onAdFailed(code);
                } else {
                    listener.onAdsLoaded(ads);
                }
            }
        });
    }

    static class PlainAd implements INativeAd {
        private final String slot;
        private final boolean expired;

        PlainAd(String slot, boolean expired) {
            this.slot = slot;
            this.expired = expired;
        }

        public String getTitle() {
            return "Ad for slot " + slot;
        }

        public String getDescription() {
            return "A plain ad filling slot " + slot;
        }

        public String getLabel() {
            return "Ad";
        }

        public String getCta() {
            return "Open";
        }

        public ImageInfo getIcon() {
            return null;
        }

        public List<ImageInfo> getImageInfos() {
            return null;
        }

        public VideoInfo getVideoInfo() {
            return null;
        }

        public boolean isValid() {
            return true;
        }

        public boolean isExpired() {
            return expired;
        }

        public void setAutoDownloadApp(boolean auto) {
        }
    }
}
