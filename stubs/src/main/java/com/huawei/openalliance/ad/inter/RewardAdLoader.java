// Stand-in for the outside Huawei ads SDK: only the members this project calls, written from its callers.
// Every request is answered on the main looper after loadAds returns, with one plain ad per slot,
// unless a test asked for an error code or for no answer. A shown ad plays through (shown,
// completed, rewarded, closed) unless a test asked for it to be closed early (shown, closed),
// never closed (shown) or to fail in playback (shown, error 1).
package com.huawei.openalliance.ad.inter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardAdLoader {
    public static final int PLAY_THROUGH = 0;
    public static final int CLOSE_EARLY = 1;
    public static final int NEVER_CLOSE = 2;
    public static final int PLAY_ERROR = 3;
    private static int errorCode;
    private static boolean answering = true;
    private static int playback = PLAY_THROUGH;

    private final String[] adIds;
    private RewardAdListener listener;

    /**
     * 0 fills every slot; any other code fails the requests with it.
     */
    public static void setErrorCode(int code) {
        errorCode = code;
    }

    public static void setAnswering(boolean answer) {
        answering = answer;
    }

    public static void setPlayback(int mode) {
        playback = mode;
    }

    public RewardAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int count, boolean test) {
        if (!answering) {
            return;
        }
        final int code = errorCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    listener.onAdFailed(code);
                    return;
                }
                Map<String, List<IRewardAd>> ads = new HashMap<>();
                for (String adId : adIds) {
                    ads.put(adId, Collections.<IRewardAd>singletonList(new PlainRewardAd()));
                }
                listener.onAdsLoaded(ads);
            }
        });
    }

    private static class PlainRewardAd implements IRewardAd {
        private boolean shown;

        public boolean isValid() {
            return true;
        }

        public boolean isExpired() {
            return false;
        }

        public boolean hasShown() {
            return shown;
        }

        public void show(Activity activity, IRewardAdStatusListener statusListener) {
            shown = true;
            statusListener.onAdShown();
            if (playback == PLAY_ERROR) {
                statusListener.onAdError(1, 0);
                return;
            }
            if (playback == PLAY_THROUGH) {
                statusListener.onAdCompleted();
                statusListener.onRewarded();
            }
            if (playback != NEVER_CLOSE) {
                statusListener.onAdClosed();
            }
        }
    }
}
