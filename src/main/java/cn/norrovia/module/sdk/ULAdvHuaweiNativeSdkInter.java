/*
 * Runs an interstitial slot on top of a Huawei native ad. Once the SDK and an activity are ready,
 * initAdv builds a HuaweiNativeAdapter for HuaweiInterNativeItem. Its callback either stores the
 * loaded item in nativeAd with load state 1, or sets state 3 and calls retryLoadAdv. showAdv needs
 * initialized and a stored item, then shows it with a listener that displays it on render success,
 * reports show and reward, and reports only the first click. On close or on any failure the
 * listener clears nativeAd and calls reloadAdv, so every item is shown at most once. The activity
 * lifecycle callbacks pause and resume the stored item.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import cn.norrovia.base.Logger;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.AdvCallbacks;
import cn.norrovia.base.adv.AdvReporter;
import cn.norrovia.base.adv.NativeAdLoader;
import cn.norrovia.base.adv.NativeItem;
import cn.norrovia.base.lifecycle.ActivityLifecycle;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.huawei.openalliance.ad.inter.data.INativeAd;

/**
 * 华为插屏
 */
public class ULAdvHuaweiNativeSdkInter extends ULAdvHuaweiNativeBase implements ActivityLifecycle {

    private static final String TAG = "ULAdvHuaweiNativeSdkInter";

    /**
     * The single loaded item, set only by the load callback and cleared after a close or failure;
     * null means there is nothing to show.
     */
    private NativeItem<INativeAd> nativeAd;
    /**
     * Created in initAdv; loadAdv dereferences it, so loading must not happen before initAdv gets
     * past its guards.
     */
    private NativeAdLoader<INativeAd> adLoader;

    public ULAdvHuaweiNativeSdkInter(String advName) {
        // The key joins the class simple name and advName with an underscore, e.g. advName "main"
        // gives "ULAdvHuaweiNativeSdkInter_main".
        super(advName, AdvCallbacks.AdvType.interVideo.name(), String.format("%s%s%s", ULAdvHuaweiNativeSdkInter.class.getSimpleName(), "_", advName));
        setAdvStyle(AdvCallbacks.AdvStyle.interstitial.name());
    }

    @Override
    public String getModuleName() {
        // Uses the simple name of ULAdvHuawei, not of this class.
        return ULAdvHuawei.class.getSimpleName();
    }

    @Override
    protected void parseModuleConfig(JsonValue jsonValue) {

    }

    @Override
    protected void parseAdvConfig(JsonValue jsonValue) {

    }

    @Override
    protected void initAdv() {
        // Returns without setting initialized when there is no activity or the SDK is not
        // ready, so a later setSdkInitialized(true) or retryInitAdv can still run it.
        if (NorroViaManager.getActivity() == null) return;
        if (!sdkInitialized) return;
        if (initialized) return;
        // The flag is set before the loader is built, so repeated calls from setSdkInitialized or
        // retryInitAdv never create a second adapter.
        initialized = true;
        AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(getAdvKey(), "initAdv", getAdvType(), getAdvId()));
        adLoader = new HuaweiNativeAdapter(getAdvId(), HuaweiInterNativeItem.class, new NativeAdLoader.Callback<NativeItem<INativeAd>>() {
            @Override
            public void onError(String errorStr) {
                Logger.error(TAG, "onError:" + errorStr);
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "initAdv", "onError", errorStr, getAdvId()));
                // A failed fetch sets load state 3 and hands off to retryLoadAdv, so nativeAd
                // keeps whatever value it had.
                setLoadState(3);
                AdvCallbacks.reportLoadFail(getAdvKey(), errorStr);
                retryLoadAdv();
            }

            @Override
            public void onResult(NativeItem<INativeAd> ad, int formatType) {
                // Reads the title straight from ad.getAd(), so the adapter must deliver a non-null
                // item with a wrapped ad.
                Logger.info(TAG, "onResult:" + ad.getAd().getTitle() + ";resultType:" + formatType);
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "initAdv", "onResult", getAdvId()));
                AdvCallbacks.reportLoadSuccess(getAdvKey());
                // The item is stored before the state becomes 1, so a showAdv that sees state 1
                // also finds nativeAd set.
                nativeAd = ad;
                setLoadState(1);
            }
        });
        // Starts the first fetch only after adLoader has been assigned above.
        reloadAdv();
    }

    @Override
    protected void loadAdv() {
        // Passes true, while the splash slot passes false to the same loader type.
        adLoader.load(true);
    }

    @Override
    protected void releaseAdv() {

    }

    @Override
    protected void retryInitAdv() {
        // Re-runs initAdv, whose guards make this a no-op once initialization has happened.
        initAdv();
    }

    /**
     * Reset on each showAdv so that only the first click of a showing is reported.
     */
    private boolean clicked = false;

    @Override
    public void showAdv(JsonObject adv_params) {
        if (!initialized) {
            Logger.error(getAdvKey(), "初始化还未完成,无法展示广告");
            sendEvent("eventShowHuaweiAdvCallBack", "初始化还未完成,无法展示广告");
            onShowFailed(adv_params, "初始化还未完成,无法展示广告");
            return;
        }
        // Params are stored first because the listener callbacks read them back through
        // getShowData.
        setShowData(adv_params);
        AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(getAdvKey(), "showAdv", getAdvType(), getAdvId()));
        // Captured once and reused by onRenderSuccess, so the display happens on the activity that
        // was current when the show began.
        final Activity activity = NorroViaManager.getActivity();
        if (nativeAd == null) {
            Logger.error(getAdvKey(), "广告未加载成功,无法展示广告:mNativeItem==null");
            sendEvent("eventShowHuaweiAdvCallBack", "广告未加载成功,无法展示广告:mNativeItem==null");
            onShowFailed(adv_params, "广告未加载成功,无法展示广告::mNativeItem==null");
            // With nothing loaded, a new fetch starts unless the load state is 2.
            if (getLoadState() != 2) {
                reloadAdv();
            }
            return;
        }
        // Marked as showing before any SDK callback; only onClose, onRenderFail and onShowFail set
        // it back to false.
        setShowing(true);
        clicked = false;
        nativeAd.show(activity, new NativeItem.ShowListener() {
            @Override
            public void onShow() {
                Logger.info(TAG, "onShow");
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onShow", getAdvId()));
                setShowing(true);
                AdvCallbacks.reportShow(getAdvKey(), "展示广告成功", getShowData());
                // A reward is reported at the moment of impression, together with the show.
                AdvCallbacks.reportReward(getAdvKey(), "展示广告成功", null, getShowData());
            }

            @Override
            public void onRenderSuccess() {
                Logger.info(TAG, "onRenderSuccess");
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onRenderSuccess", getAdvId()));
                // Display is deferred until rendering succeeds and goes through the nativeAd
                // field, not a captured item.
                nativeAd.display(activity);
            }

            @Override
            public void onClick() {
                Logger.info(TAG, "onClick");
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onClick", getAdvId()));
                if (!clicked) {
                    clicked = true;
                    AdvCallbacks.reportClick(getAdvKey(), "点击广告", null, getShowData());
                }
            }

            @Override
            public void onClose() {
                Logger.info(TAG, "onClose");
                setShowing(false);
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onClose", getAdvId()));
                // Dropping the used item makes a second showAdv fail until reloadAdv has fetched a
                // new one.
                nativeAd = null;
                AdvCallbacks.reportAdvClose(getAdvKey(), getShowData());
                reloadAdv();
            }

            @Override
            public void onRenderFail(String errorStr) {
                Logger.info(TAG, "onRenderFail:" + errorStr);
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onRenderFail", errorStr, getAdvId()));
                setShowing(false);
                nativeAd = null;
                // Render failure uses the params stored by setShowData, since the callback has no
                // access to the showAdv argument.
                onShowFailed(getShowData(), "onRenderFail:" + errorStr);
                reloadAdv();
            }

            @Override
            public void onShowFail(String errorStr) {
                Logger.info(TAG, "onShowFail:" + errorStr);
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onShowFail", errorStr, getAdvId()));
                setShowing(false);
                nativeAd = null;
                onShowFailed(getShowData(), errorStr);
                reloadAdv();
            }
        });
    }

    @Override
    public void prepare() {

    }

    @Override
    public void setSdkInitialized(boolean enable) {
        // Only true triggers initAdv; false just clears the flag and leaves an existing loader and
        // item in place.
        sdkInitialized = enable;
        if (enable) {
            initAdv();
        }
    }

    @Override
    public void dispose() {

    }

    @Override
    public JsonObject handleParams(JsonObject adv_params) {
        return null;
    }

    @Override
    public void initConfig(JsonValue confValue) {

    }

    @Override
    public String getConfig(String key) {
        return null;
    }

    @Override
    public String getParam(String key) {
        return null;
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
        // Forwards resume to the loaded item only when one exists.
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    public void onPause() {
        if (nativeAd != null) {
            nativeAd.pause();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes mirror onResume and onPause: gaining focus resumes the item, and losing it
        // pauses it.
        if (nativeAd != null) {
            if (hasFocus) {
                nativeAd.resume();
            } else {
                nativeAd.pause();
            }
        }
    }
}
