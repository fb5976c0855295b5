/*
 * Runs Huawei native ad requests one at a time. Each load call queues its JSON payload, and a
 * single NativeAdLoader built in the constructor serves the queue. processQueue moves the next
 * payload into current and starts a load. Every listener path, success or failure, reports
 * statistics, hands current's payload to the callback and then calls onRequestFinished, which
 * clears loading and starts the next request. On success the first returned ad is wrapped, with a
 * PPSNativeView and an AppDownloadButton, in a NativeAdHolder for the callback.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.view.View;

import cn.norrovia.base.Logger;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.AdvStatistics;
import cn.norrovia.base.adv.NativeAdCallback;
import cn.norrovia.base.adv.NativeAdHolder;
import cn.norrovia.base.adv.NativeAdProvider;
import cn.norrovia.base.adv.ViewHelper;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class HuaweiNativeAdQueue implements NativeAdProvider {

    private static final String TAG = "HuaweiNativeAdQueue";

    private String adUnitId;
    private String slotId;
    private NativeAdCallback callback;   // 原生广告回调

    /**
     * First-in, first-out list of waiting requests; a request stays here until no other is
     * loading, so a burst of load calls is answered in order.
     */
    private Queue<QueuedAd> pending = new LinkedList<>();
    /**
     * True from the moment a request is sent until its listener callback runs; while it is set,
     * processQueue starts nothing.
     */
    public boolean loading = false;
    /**
     * Payload of the request in flight; the listener passes it back to the callback so the caller
     * can tell which load a result belongs to.
     */
    public QueuedAd current = null;

    private NativeAdListener nativeAdListener;
    private NativeAdLoader nativeAdLoader;

    public HuaweiNativeAdQueue(final Activity activity, String slotId, String adUnitId, NativeAdCallback callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
        this.slotId = slotId;

        nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdFailed(int code) {
                String msg = "code=" + code;
                Logger.error(TAG, "onAdFailed:" + msg);
                AdvStatistics.reportFail(ULAdvHuawei.HUAWEI_NATIVE_ADV_NAME, adUnitId, msg);
                // The numeric code is only logged and reported as text, for example code=3; the
                // queue still advances afterwards.
                callback.onNativeAdFailed(current.getData(), slotId, adUnitId, msg);

                onRequestFinished();
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> map) {
                Logger.info(TAG, "onAdsLoaded");
                if (map == null || map.isEmpty()) {
                    AdvStatistics.reportFail(ULAdvHuawei.HUAWEI_NATIVE_ADV_NAME, adUnitId, "no ad");
                    callback.onNativeAdFailed(current.data, slotId,adUnitId, "no ad");
                    onRequestFinished();
                    return;
                }
                // Results are keyed by ad unit id, and the loader was given only this one id; a
                // map without that key counts as no ad.
                List<INativeAd> nativeAdList = map.get(adUnitId);
                if (nativeAdList == null || nativeAdList.isEmpty()) {
                    AdvStatistics.reportFail(ULAdvHuawei.HUAWEI_NATIVE_ADV_NAME, adUnitId, "no ad");
                    callback.onNativeAdFailed(current.getData(), slotId, adUnitId, "no ad");
                    onRequestFinished();
                    return;
                }
                Logger.info(TAG, "length:" + nativeAdList.size());
                // Only the first ad is used; any further ads in the list are dropped.
                INativeAd nativeAd = nativeAdList.get(0);
                // An invalid or expired first ad fails the request.
                if (nativeAd == null || !nativeAd.isValid() || nativeAd.isExpired()) {
                    AdvStatistics.reportFail(ULAdvHuawei.HUAWEI_NATIVE_ADV_NAME, adUnitId, "invalid ad");
                    callback.onNativeAdFailed(current.getData(), slotId, adUnitId, "invalid ad");
                    onRequestFinished();
                    return;
                }
                AdvStatistics.reportSuccess(ULAdvHuawei.HUAWEI_NATIVE_ADV_NAME, adUnitId);

                // The splash activity hosts the views while its instance exists; otherwise the
                // manager's current activity is used.
                Activity host = ULSplashActivity.instance;
                if (host == null) {
                    host = NorroViaManager.getActivity();
                }
                final PPSNativeView ppsNativeView = (PPSNativeView) ViewHelper.createView(host, PPSNativeView.class);
                AppDownloadButton downloadButton = new AppDownloadButton(host);
                ppsNativeView.addView(downloadButton, ViewHelper.createLayoutParams(0, 0));

                NativeAdHolder holder = new NativeAdHolder(host, nativeAd, ppsNativeView, downloadButton, callback);
                // The holder reaches the callback before the ad is registered on the view below.
                callback.onNativeAdLoaded(current.getData(), holder,slotId, adUnitId);

                nativeAd.setAutoDownloadApp(true);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(downloadButton);

                // The download button is the only clickable view given with the ad, and it is then
                // bound to the ad on its own as well.
                ppsNativeView.register(nativeAd, clickableViews);
                ppsNativeView.register(downloadButton);

                // 设置点击事件
                ppsNativeView.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.info(TAG, "onClick");
                    }
                });

                // The queue advances only after the views are fully set up.
                onRequestFinished();
            }
        };
        HiAd.getInstance(activity).enableUserInfo(true);
        nativeAdLoader = new NativeAdLoader(activity, new String[]{adUnitId});
        nativeAdLoader.setListener(nativeAdListener);
    }

    /**
     * Does nothing while a request is in flight or when the queue is empty; otherwise it takes one
     * payload, makes it current and starts the load.
     */
    private void processQueue() {
        if (loading) {
            return;
        }
        QueuedAd adItem = pending.poll();
        if (adItem != null) {
            loading = true;
            this.current = adItem;
            Logger.info(TAG, "handleAdItemQueue:" + this.current.data);
            AdvStatistics.reportRequest(ULAdvHuawei.HUAWEI_NATIVE_ADV_NAME, adUnitId);
            // Test mode comes from the b_sdk_adv_huawei_test config flag and defaults to false.
            boolean testMode = ULTool.getConfigBoolean("b_sdk_adv_huawei_test", false);
            // The first argument is passed unchanged; the result arrives later in
            // nativeAdListener.
            nativeAdLoader.loadAds(4, testMode);
        }
    }

    /**
     * Clearing loading before processQueue is what lets the next queued request start; without it
     * the queue would stall after the first request.
     */
    private void onRequestFinished() {
        loading = false;
        processQueue();
    }

    @Override
    public void load(JsonObject jsonObject) {
        Logger.info(TAG, "load:" + jsonObject);
        // 加入请求队列
        QueuedAd item = new QueuedAd(jsonObject);
        pending.offer(item);
        // 请求
        processQueue();

    }

    @Override
    public void release() {
        // After release the loader is null, so a later load that reaches processQueue would throw
        // a NullPointerException. Queued loads are dropped, so the request in flight starts none.
        pending.clear();
        nativeAdLoader = null;
    }

    /**
     * Carries the caller's JSON payload through the queue and back to the callback.
     */
    public class QueuedAd {
        private JsonObject data = null;


        public QueuedAd(JsonObject data) {
            this.data = data;
        }

        public JsonObject getData() {
            return data;
        }

        public void setData(JsonObject data) {
            this.data = data;
        }

    }
}
