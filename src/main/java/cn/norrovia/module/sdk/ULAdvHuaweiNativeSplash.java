/*
 * Shows a Huawei native ad as a splash screen inside ULSplashActivity. When the SDK is ready,
 * initAdv builds a HuaweiNativeAdapter for HuaweiSplashNativeItem. Its result callback shows each
 * loaded item at once and never stores it, so loading and showing are one step. showAdv only
 * checks the splash activity and the SDK flag, marks the slot as showing and calls
 * adLoader.load(false). The show listener marks the splash as having shown an ad and finishes it
 * on close; load, render and show errors all end in onShowFailed.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.Logger;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.AdvCallbacks;
import cn.norrovia.base.adv.AdvReporter;
import cn.norrovia.base.adv.NativeAdLoader;
import cn.norrovia.base.adv.NativeItem;
import cn.norrovia.launch.ULSplashActivity;

import com.eclipsesource.json.JsonObject;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.INativeAd;

public class ULAdvHuaweiNativeSplash extends ULAdvHuaweiNativeBase {

    private static final String TAG = "ULAdvHuaweiNativeSplash";
    /**
     * Null until initAdv passes its guards; showAdv dereferences it after checking only
     * sdkInitialized.
     */
    private NativeAdLoader<INativeAd> adLoader;

    public ULAdvHuaweiNativeSplash(String advName) {
        // The key joins the class simple name and advName, e.g. advName "main" gives
        // "ULAdvHuaweiNativeSplash_main".
        super(advName, AdvCallbacks.AdvType.splash.name(), String.format("%s%s%s", ULAdvHuaweiNativeSplash.class.getSimpleName(), "_", advName));
    }

    @Override
    protected void releaseAdv() {
    }

    @Override
    protected void initAdv() {
        if (!sdkInitialized) return;
        if (initialized) return;
        initialized = true;
        // Load state is set to 1 at init, before any fetch, because nothing is preloaded here; the
        // fetch happens in showAdv.
        setLoadState(1);
        adLoader = new HuaweiNativeAdapter(getAdvId(), HuaweiSplashNativeItem.class, new NativeAdLoader.Callback<NativeItem<INativeAd>>() {
            @Override
            public void onError(String errorStr) {
                Logger.error(TAG, "onError:" + errorStr);
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "initAdv", "onError", errorStr, getAdvId()));
                setShowing(false);
                AdvCallbacks.reportLoadFail(getAdvKey(), errorStr);
                // A failed fetch is also a failed show, reported with the params that showAdv
                // stored.
                onShowFailed(getShowData(), errorStr);
            }

            @Override
            public void onResult(final NativeItem<INativeAd> ad, int formatType) {
                Logger.info(TAG, "onResult:" + ad.getAd().getTitle() + ";resultType:" + formatType);
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "initAdv", "onResult", getAdvId()));
                AdvCallbacks.reportLoadSuccess(getAdvKey());
                // Each loaded item is shown straight away in the splash activity's static
                // instance.
                ad.show(ULSplashActivity.instance, new NativeItem.ShowListener() {
                    @Override
                    public void onShow() {
                        Logger.info(TAG, "onShow");
                        AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "initAdv", "onShow", getAdvId()));
                        setShowing(true);
                        AdvCallbacks.reportShow(getAdvKey(), "展示广告成功", getShowData());
                        AdvCallbacks.reportReward(getAdvKey(), "展示广告成功", null, getShowData());
                        // Tells the splash activity that an ad actually appeared.
                        ULSplashActivity.setAdvShown(true);
                    }

                    @Override
                    public void onRenderSuccess() {
                        Logger.info(TAG, "onRenderSuccess");
                        ad.display(NorroViaManager.getActivity());
                    }

                    @Override
                    public void onClick() {
                        Logger.info(TAG, "onClick");
                        AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "initAdv", "onClick", getAdvId()));
                        if (!clicked) {
                            clicked = true;
                            AdvCallbacks.reportClick(getAdvKey(), "点击广告", null, getShowData());
                        }
                    }

                    @Override
                    public void onClose() {
                        Logger.info(TAG, "onClose");
                        setShowing(false);
                        AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "initAdv", "onClose", getAdvId()));
                        AdvCallbacks.reportAdvClose(getAdvKey(), getShowData());
                        // Closing the ad is what ends the splash screen here.
                        ULSplashActivity.finishSplash(true);
                    }

                    @Override
                    public void onRenderFail(String errorStr) {
                        Logger.error(TAG, "onRenderFail:" + errorStr);
                        setShowing(false);
                        AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "initAdv", "onRenderFail", errorStr, getAdvId()));
                        sendEvent("eventShowHuaweiAdvCallBack", "onRenderFail:" + errorStr);
                        onShowFailed(getShowData(), errorStr);
                    }

                    @Override
                    public void onShowFail(String errorStr) {
                        Logger.info(TAG, "onShowFail:" + errorStr);
                        setShowing(false);
                        AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "initAdv", "onShowFail", errorStr, getAdvId()));
                        // A show failure is reported both as a load failure and as a show failure.
                        AdvCallbacks.reportLoadFail(getAdvKey(), errorStr);
                        onShowFailed(getShowData(), errorStr);
                    }
                });
            }
        });
    }

    @Override
    protected void loadAdv() {

    }

    /**
     * Static, so it is shared by all instances of this class; showAdv resets it before each load.
     */
    private static boolean clicked = false;

    @Override
    public void showAdv(JsonObject adv_params) {
        ULSplashActivity activity = ULSplashActivity.instance;
        // Returns without notifying any failure callback when the splash activity has already been
        // released.
        if (activity == null) {
            Logger.error(TAG, "开屏activity载体已被释放，无法展示开屏广告");
            return;
        }
        if (!sdkInitialized) {
            Logger.error(TAG, "sdk未初始化，或初始化失败");
            AdvCallbacks.notifyShowFailure(getAdvKey(), "sdk未初始化，或初始化失败", adv_params);
            return;
        }
        AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", getAdvId()));
        setShowing(true);
        clicked = false;
        // Enables user info on the HiAd instance for this activity before each fetch.
        HiAd.getInstance(activity).enableUserInfo(true);
        adLoader.load(false);
    }

    @Override
    public void setSdkInitialized(boolean enable) {
        // Setting true runs initAdv, which builds the loader that showAdv needs; false only clears
        // the flag.
        sdkInitialized = enable;
        if (enable) {
            initAdv();
        }
    }

    @Override
    protected void retryInitAdv() {
    }

    @Override
    public void dispose() {
    }
}
