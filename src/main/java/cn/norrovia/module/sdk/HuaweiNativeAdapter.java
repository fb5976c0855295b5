/*
 * Adapts Huawei's NativeAdLoader to the framework's generic NativeAdLoader base. The constructor
 * builds one SDK loader for the ad unit. requestAd asks that loader for ads, and the listener
 * hands the results back to the base through onLoadSuccess or onLoadFail.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.Logger;
import cn.norrovia.base.NorroVia;
import cn.norrovia.base.adv.NativeItem;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.List;
import java.util.Map;

/**
 * 华为原生广告
 */
public class HuaweiNativeAdapter extends cn.norrovia.base.adv.NativeAdLoader<INativeAd> {

    private static final String TAG = "ULAdvHuaweiNativeAdapter";

    private NativeAdListener adListener;
    private NativeAdLoader adLoader;

    public HuaweiNativeAdapter(final String adUnitId, Class<? extends NativeItem> itemClass, cn.norrovia.base.adv.NativeAdLoader.Callback<NativeItem<INativeAd>> callback) {
        super(adUnitId, itemClass, callback);

        adListener = new NativeAdListener() {
            @Override
            public void onAdFailed(int code) {
                // Failure codes are turned into readable text by ULAdvHuawei before they reach
                // onLoadFail.
                String errorMsg = ULAdvHuawei.formatResultCode(code);
                Logger.error(TAG, "onAdFailed:" + errorMsg);

                onLoadFail(errorMsg);
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> map) {
                Logger.info(TAG, "onAdsLoaded" + map);
                if (map != null) {
                    // Only the list keyed by this ad unit id is passed on; Map.get gives null when
                    // that key is absent.
                    onLoadSuccess(map.get(adUnitId));
                }
            }
        };

        HiAd.getInstance(NorroVia.getApplication()).enableUserInfo(true);

        // 创建原生广告实例
        adLoader = new NativeAdLoader(NorroVia.getApplication(), new String[]{adUnitId});
        // 注册广告事件监听器
        adLoader.setListener(adListener);
    }

    @Override
    protected void requestAd() {
        // Test mode is always off here, unlike HuaweiNativeAdQueue, which reads it from config.
        adLoader.loadAds(4, false);
    }

}
