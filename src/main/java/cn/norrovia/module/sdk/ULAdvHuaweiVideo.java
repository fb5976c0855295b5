/*
 * Runs one rewarded-video slot through the HiAd SDK. Once an activity exists and the SDK is marked
 * initialized, initAdv builds a RewardAdLoader whose listener filters returned ads into a
 * four-slot queue, and loadAdv asks for up to four more only when that queue is empty. showAdv
 * takes one ad, checks it again and shows it with a status listener that resets per-show flags,
 * records the reward and forwards show, click, error and close to AdvCallbacks. Each load starts
 * an AdvTimeoutTimer keyed by request number, which the load callbacks cancel. onResume handles a
 * show whose close callback never arrived.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.norrovia.base.Logger;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.AdvReporter;
import cn.norrovia.base.adv.AdvTimeoutTimer;
import cn.norrovia.base.adv.ULAdvCallback;
import cn.norrovia.base.adv.AdvCallbacks;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.lifecycle.ULLifecycleListener;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Description:  华为激励视频广告回调实现类
 */
public class ULAdvHuaweiVideo extends ULAdvObjectBase implements ULAdvCallback , ULLifecycleListener {

    /**
     * Rewarded-video ad slot backed by the HiAd reward loader, queueing up to four loaded ads and
     * reporting load, show, click, reward and close through AdvCallbacks.
     */
    private static final String TAG = "ULAdvHuaweiVideo";

    /**
     * Loaded ads waiting to be shown, oldest first; it is created in initAdv, so loadAdv and
     * showAdv depend on initialization having run.
     */
    private Queue<IRewardAd> readyAds;
    private RewardAdLoader loader;
    private AdvTimeoutTimer timeoutTimer;
    /**
     * Incremented on each load request and used in the timer key, so the callbacks cancel the
     * timer of the latest request; the second load, for example, starts and cancels "<advKey>_2".
     */
    private int requestCount;

    /**
     * Set on the first click of a show so that later clicks in the same show are logged but
     * reported only once; onAdShown clears it.
     */
    private boolean clickReported = false;
    /**
     * Becomes true when onRewarded or onAdCompleted fires; onAdClosed chooses between reward and
     * no-reward reporting from it, and onAdShown clears it for each new show.
     */
    private boolean rewarded = false;
    /**
     * Moment showAdv hands the ad to the SDK, read by the onResume fallback to measure how long
     * the show lasted.
     */
    private long showStartTime = 0;

    public ULAdvHuaweiVideo(String advId) {
        // The third base argument is the class's simple name, an underscore and the id, so id
        // "abc" gives "ULAdvHuaweiVideo_abc".
        super(advId, AdvCallbacks.AdvType.video.name(), String.format("%s%s%s", ULAdvHuaweiVideo.class.getSimpleName(), "_", advId));
        setSdkName(ULAdvHuawei.HUAWEI_ADV_NAME);
    }


    @Override
    public String getModuleName() {
        return ULAdvHuawei.class.getSimpleName();
    }


    @Override
    public void refresh() {
        loadAdv();
    }

    @Override
    public void setSdkInitialized(boolean enabled) {
        this.sdkInitialized = enabled;
        // Initialization is only attempted when enabled; passing false clears the flag but keeps
        // any loader already built.
        if (enabled) {
            initAdv();
        }
    }

    @Override
    protected void initAdv() {
        final Activity activity = NorroViaManager.getActivity();
        if (activity == null) {
            return;
        }
        if (!sdkInitialized) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        readyAds = new ArrayBlockingQueue<IRewardAd>(4);
        AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "initAdv", getAdvId()));
        // The loader is bound to this single slot id, which is why onAdsLoaded looks the result
        // map up by getAdvId().
        loader = new RewardAdLoader(activity, new String[]{getAdvId()});
        loader.setListener(new RewardAdListener() {

            @Override
            public void onAdFailed(int errorCode) {
                String errorMsg = "code=" + errorCode;
                Logger.warn(TAG, "onAdFailed:" + errorMsg);
                errorMessage = errorMsg;
                // State 3 makes showAdv reject shows with this errorMessage until a later load
                // succeeds.
                setLoadState(3);
                // 上报加载失败
                AdvCallbacks.onLoadFail(getAdvKey());
                AdvCallbacks.reportLoadFail(getAdvKey(), errorMsg);
                handleLoadFailed();
                // Stops the timeout of the current request so it cannot fire after the failure has
                // been reported.
                timeoutTimer.cancel(getAdvKey() + "_" + requestCount);
            }

            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> map) {
                Logger.info(TAG, "onAdsLoaded:");
                // An empty result reports failure and returns without changing the load state.
                if (map == null || map.isEmpty()) {
                    AdvCallbacks.reportLoadFail(getAdvKey(), "no ad");
                    return;
                }
                // 获取当前广告位的激励广告列表
                List<IRewardAd> rewardList = map.get(getAdvId());
                if (rewardList == null || rewardList.isEmpty()) {
                    AdvCallbacks.reportLoadFail(getAdvKey(), "no ad");
                    return;
                }
                Logger.info(TAG, "rewardListSize:" + rewardList.size());
                for (int rewardIndex = 0; rewardIndex < rewardList.size(); rewardIndex++) {
                    IRewardAd iRewardAd = rewardList.get(rewardIndex);
                    // Only ads still valid, unexpired and never shown are queued; showAdv rechecks
                    // these because an ad can expire while waiting.
                    if (iRewardAd.isValid() && !iRewardAd.isExpired() && !iRewardAd.hasShown()) {
                        readyAds.add(iRewardAd);
                    }
                }
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "initAdv", "onAdsLoaded", getAdvId()));
                // State 1 is set even when every returned ad was filtered out; showAdv then finds
                // an empty queue and triggers a new load.
                setLoadState(1);
                // 上报加载广告成功
                AdvCallbacks.reportLoadSuccess(getAdvKey());
                timeoutTimer.cancel(getAdvKey() + "_" + requestCount);
            }
        });
        // The timeout comes from config and is 0 when the key is absent; the timer has to exist
        // before loadAdv starts it.
        int reqTimeout = ULTool.getConfigInt("i_sdk_adv_huawei_video_timeout", 0);
        timeoutTimer = new AdvTimeoutTimer(reqTimeout, this);
        loadAdv();
    }

    @Override
    protected void loadAdv() {
        // A non-empty queue counts as loaded without a new request, so the SDK is only asked again
        // after every queued ad has been used.
        if (readyAds.size() > 0) {
            setLoadState(1);
            return;
        }
        final boolean isTestAd = ULTool.getConfigBoolean("b_sdk_adv_huawei_test", false);
        // Asks for four ads, the same as the queue capacity; the config flag switches the request
        // to test ads.
        loader.loadAds(4, isTestAd);
        requestCount ++;
        timeoutTimer.start(getAdvKey() + "_" + requestCount);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void showAdv(JsonObject extra) {
        // Checks run in this order: not initialized, still loading (state 2), last load failed
        // (state 3). Each one reports through onShowFailed and returns before any ad is taken.
        if (!initialized) {
            Logger.warn(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            sendEvent("eventShowHuaweiAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            onShowFailed(extra, "adv not init");
            return;
        }
        if (loadState == 2) {
            Logger.warn(TAG, "广告未加载就绪,直接跳过当前广告展示");
            sendEvent("eventShowHuaweiAdvCallBack", "adv is loading");
            onShowFailed(extra, "adv is loading");
            return;
        }
        if (loadState == 3) {
            Logger.warn(TAG, "广告未加载就绪,直接跳过当前广告展示");
            sendEvent("eventShowHuaweiAdvCallBack", errorMessage);
            onShowFailed(extra, errorMessage);
            return;
        }
        AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", getAdvId()));
        setShowData(extra);
        // Showing is marked before an ad is taken so the onResume check can see the show; each
        // failure path below clears it again.
        setShowing(true);
        final Activity activity = NorroViaManager.getActivity();
        // Needs a non-null activity here; only initAdv checks it for null.
        HiAd.getInnerInstance(activity).enableUserInfo(true);

        // poll returns null on an empty queue, for example when every ad from the last load was
        // filtered out, and that path starts a new load.
        IRewardAd rewardAd = readyAds.poll();
        if (rewardAd == null) {
            Logger.warn(TAG, "广告未加载就绪,直接跳过当前广告展示");
            setShowing(false);
            sendEvent("eventShowHuaweiAdvCallBack", "广告未加载就绪,直接跳过当前广告展示");
            onShowFailed(extra, "adv not ready");
            loadAdv();
            return;
        }
        boolean isExpired = rewardAd.isExpired();
        boolean isValid = rewardAd.isValid();
        boolean hasShown = rewardAd.hasShown();
        // The polled ad is dropped whatever made it unusable; if ads remain, state 1 lets the next
        // showAdv try one of them, otherwise a new load starts.
        if (isExpired || !isValid || hasShown) {
            final String invalidAdMsg = String.format("广告无效,直接跳过当前广告展示,isExpired=%s,isValid=%s,hasShown=%s", rewardAd.isExpired(), rewardAd.isValid(), rewardAd.hasShown());
            Logger.warn(TAG, invalidAdMsg);
            setShowing(false);
            sendEvent("eventShowHuaweiAdvCallBack", invalidAdMsg);
            onShowFailed(extra, invalidAdMsg);
            // 获取下一个广告
            if (!readyAds.isEmpty()) {
                setLoadState(1);
            } else {

                loadAdv();
            }
            return;
        }
        showStartTime = System.currentTimeMillis();
        rewardAd.show(activity, new IRewardAdStatusListener() {
            @Override
            public void onRewarded() {
                Logger.info(TAG, "onRewarded");
                rewarded = true;
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onRewarded", getAdvId()));
            }

            @Override
            public void onAdShown() {
                Logger.info(TAG, "onAdShown");
                // Flags are reset here rather than in showAdv, so they belong to the show that
                // actually started.
                rewarded = false;
                clickReported = false;
                setShowing(true);
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onAdShown", getAdvId()));
                AdvCallbacks.onShowStart();
                AdvCallbacks.reportShow(getAdvKey(), "展示广告成功", getShowData());
                callbackShowStart();
            }

            @Override
            public void onAdError(int errorCode, int subCode) {
                String errorMsg = "code = {" + errorCode + "," + subCode + "}";
                Logger.warn(TAG, "onAdError:" + errorMsg);
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onAdError", getAdvId(), errorMsg));
                AdvCallbacks.onShowEnd();
                setShowing(false);
                errorMessage = errorMsg;
                sendEvent("eventShowHuaweiAdvCallBack", errorMsg);
                // A playback error fails the show, marks the slot failed and reloads.
                onShowFailed(getShowData(), errorMsg);
                setLoadState(3);
                loadAdv();
            }

            @Override
            public void onAdCompleted() {
                Logger.info(TAG, "onAdCompleted");
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onAdCompleted", getAdvId()));
                // Completing the video also counts as a reward, so a finished video pays out even
                // if onRewarded never fired.
                rewarded = true;
            }

            @Override
            public void onAdClosed() {
                Logger.info(TAG, "onAdClosed");
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onAdClosed", getAdvId()));
                AdvCallbacks.onShowEnd();
                setShowing(false);
                //加载下一个广告
                loadAdv();
                //广告关闭的时候,如果没有收到奖励的回调,则回调关闭广告时机的回调
                if (!rewarded) {
                    AdvCallbacks.reportNoReward(getAdvKey(), AdvCallbacks.noRewardCode, null, getShowData());
                } else {
                    // 上报展示广告成功
                    AdvCallbacks.reportReward(getAdvKey(), "展示广告成功", null, getShowData());
                    callbackShowSuccess();
                }
                // Close is reported last on both the reward path and the no-reward path.
                AdvCallbacks.reportAdvClose(getAdvKey(), getShowData());
            }

            @Override
            public void onAdClicked() {
                Logger.info(TAG, "onAdClicked");
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onAdClicked", getAdvId()));
                if (!clickReported) {
                    clickReported = true;
                    // 上报点击广告
                    AdvCallbacks.reportClick(getAdvKey(), "点击广告", null, getShowData());
                }
            }

        });

    }

    @Override
    protected void onInit() {
        initAdv();
    }

    @Override
    protected void onReset() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onEvent(JsonValue extra) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void release() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public String getParam(String key) {
        return null;
    }

    @Override
    public String onCommand(String key) {
        return null;
    }

    @Override
    public JsonObject handleRequest(JsonObject data) {
        return null;
    }

    @Override
    public void onInitModule() {

    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume");
        // 广告仍处于展示状态却未收到关闭回调时,根据展示时长判断结果
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onResume", "广告关闭却未成功回调", getAdvId()));
                    AdvCallbacks.onShowEnd();
                    setShowing(false);
                    //加载下一个广告
                    loadAdv();
                    // Measured from showStartTime to when this check runs, so it includes the
                    // one-second delay; a show started 8000 ms before the check reports no reward,
                    // and one started 15000 ms before reports a reward.
                    long elapsedMillis = System.currentTimeMillis() - showStartTime;
                    String advKey = getAdvKey();
                    if (elapsedMillis < 12000) {
                        AdvCallbacks.reportNoReward(advKey, AdvCallbacks.noRewardCode, "广告关闭却未成功回调", getShowData());
                    } else {
                        AdvCallbacks.reportReward(advKey, "展示广告成功", null, getShowData());
                        callbackShowSuccess();
                    }
                    AdvCallbacks.reportAdvClose(getAdvKey(), getShowData());
                }
            }
        }, 1000);
    }

    @Override
    public void onRestart() {

    }

}
