/*
 * Shows a Huawei splash ad on top of the current splash activity and turns the Huawei SDK's load,
 * show, click and dismiss events into AdvCallbacks notifications and AdvReporter events.
 * setSdkInitialized(true) runs initAdv, and showAdv later checks the same sdkInitialized flag
 * before doing any work. showAdv inflates a full-window layout, configures the PPSSplashView
 * inside it, attaches both listeners and then starts loading. The listeners and clearSplashViews
 * share splashLayout, and the listeners also share the loadFailed and clicked flags.
 */
package cn.norrovia.module.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norrovia.base.Logger;
import cn.norrovia.base.PrivacyManager;
import cn.norrovia.base.adv.AdvCallbacks;
import cn.norrovia.base.adv.AdvReporter;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.listener.LifecycleListener;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.utils.ResourceHelper;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;

import java.util.ArrayList;
import java.util.List;

/**
 * 华为开屏广告
 */
public class ULAdvHuaweiSplash extends ULAdvObjectBase implements LifecycleListener {
    /**
     * Tag used both for log lines and as the source name in every event sent to AdvReporter.
     */
    private static final String TAG = "ULAdvHuaweiSplash";
    /**
     * Set by showAdv. clearSplashViews removes it on the main thread and nulls it only if it was
     * attached to a parent.
     */
    private RelativeLayout splashLayout;
    public static final String PRIVACY_POLICY_KEY = "ul_privacy_policy_sp";

    /**
     * Once set, this class never resets it, so reportClick fires at most once per instance even
     * over several shows.
     */
    private boolean clicked = false;
    /**
     * Set by onAdFailedToLoad and cleared by onAdLoaded, so onAdDismissed can skip its reporting
     * when a failure has already been reported.
     */
    private boolean loadFailed = false;


    public ULAdvHuaweiSplash(String id) {
        // The key joins the simple class name, an underscore and the id; for example, id "123"
        // gives "ULAdvHuaweiSplash_123".
        super(id, AdvCallbacks.AdvType.splash.name(), String.format("%s%s%s", ULAdvHuaweiSplash.class.getSimpleName(), "_", id));
        setSdkName(ULAdvHuawei.HUAWEI_ADV_NAME);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private boolean isMultiWindow(Activity activity) {
        // Multi-window mode does not exist below API 24, so false is returned there and
        // isInMultiWindowMode is called only on N or later.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        return activity.isInMultiWindowMode();
    }

    @Override
    public JsonObject getExtraInfo(JsonObject eventData) {
        // This splash adds no extra info to events and returns null.
        return null;
    }

    private void clearSplashViews() {
        // The removal is posted to the main looper, so views are changed on the UI thread
        // whichever thread calls this, and splashLayout is read when the runnable runs rather than
        // when it is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (splashLayout != null) {
                    splashLayout.removeAllViews();
                    splashLayout.removeAllViewsInLayout();
                    ViewGroup parent = (ViewGroup) splashLayout.getParent();
                    if (parent != null) {
                        parent.removeView(splashLayout);
                        splashLayout = null;
                    }
                }
            }
        });
    }


    @Override
    protected void initAdv() {
        // Init is signalled only once the SDK is enabled, and only once in total. A later
        // setSdkInitialized(false) leaves initialized set.
        if (!sdkInitialized) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        loadState = 1;
    }

    @Override
    public void applyConfig(JsonValue config) {

    }

    @Override
    public void showAdv(JsonObject data) {
        // With no splash activity the method returns without reporting a failure, unlike the
        // checks below, which all call onShowFailed.
        final Activity activity = ULSplashActivity.instance;
        if (activity == null) {
            Logger.warn(TAG, "开屏activity载体已被释放，无法展示开屏广告");
            return;
        }

        // Checked in order: SDK flag, privacy consent, then multi-window; the first failing check
        // reports its own message and stops.
        if (!sdkInitialized) {
            Logger.warn(TAG, "sdk未初始化，或初始化失败");
            onShowFailed(data, "sdk未初始化，或初始化失败");
            return;
        }

        if (!PrivacyManager.getInstance().isPrivacyAgreed(activity)) {
            Logger.info(TAG, "用户未同意隐私政策，不展示广告");
            onShowFailed(data, "用户未同意隐私政策，不展示广告");
            return;
        }
        if (isMultiWindow(activity)) {
            Logger.info(TAG, "多窗口模式，不支持开屏");
            onShowFailed(data, "多窗口模式，不支持开屏");
            return;
        }
        //记录广告状态,展示广告即算播放中
        setShowData(data);
        // The ad counts as showing before it has loaded; onAdFailedToLoad and onAdDismissed set it
        // back to false.
        setShowing(true);
        AdvCallbacks.notifyShowStart(getAdvKey());

        HiAd.getInstance(activity).enableUserInfo(true);
        // Test ads are off unless the config flag is true.
        boolean isTestAd = ULTool.getConfigBoolean("b_sdk_adv_huawei_test", false);

        List<String> adIdList = new ArrayList<String>();
        adIdList.add(getAdvId());
        AdSlotParam.Builder builder = new AdSlotParam.Builder();
        // The slot asks for this object's single ad id, and its orientation follows the activity's
        // requested orientation.
        AdSlotParam param = builder.setAdIds(adIdList).setTest(isTestAd).setDeviceType(4)
                .setOrientation(activity.getRequestedOrientation()).build();
        HiAdSplash.getInstance(activity).setSloganDefTime(5000);//设置开屏素材展示时间
        LayoutInflater inflater = activity.getLayoutInflater();
        String inflaterLayoutName = "ul_huawei_splash_ad_layout_portrait";
        // Inflating with a null root means the layout's own root params are ignored.
        // addContentView supplies them instead, MATCH_PARENT in both directions, so the ad covers
        // the whole window.
        splashLayout = (RelativeLayout) inflater.inflate(ResourceHelper.getLayoutId(activity, inflaterLayoutName), null, false);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The layout is added over the activity's existing content rather than replacing it.
        activity.addContentView(splashLayout, contentParams);

        // The cast relies on the inflated layout holding a PPSSplashView with this id; otherwise
        // it fails here.
        PPSSplashView splashView = (PPSSplashView) splashLayout.findViewById(ResourceHelper.getViewId(activity, "ul_huawei_splash_ad_view"));

        splashView.setAdSlotParam(param);
        // 设置自定义口号。
        splashView.setSloganResId(ResourceHelper.getDrawableId(activity, "ul_splash_default_bg"));
        // 配置contentView中的logo，传入SDK后，SDK会自动根据app name和logo填充底部广告条。
        View logoView = splashLayout.findViewById(ResourceHelper.getViewId(activity, "ul_huawei_splash_logo"));
        splashView.setLogo(logoView);
        // 应用logo
        splashView.setLogoResId(ResourceHelper.getDrawableId(activity, "icon"));
        // 媒体名称
        splashView.setMediaNameResId(ResourceHelper.getStringId(activity, "app_name"));
        // 广告状态监听器的设置。
        splashView.setAdListener(new AdListener() {

            /**
             * 收到广告后回调该接口。
             */
            @Override
            public void onAdLoaded() {
                Logger.info(TAG, "onAdLoaded");
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onAdLoaded", getAdvId()));
                // Clearing the flag makes a later dismiss report a normal close again, even after
                // an earlier failed load.
                loadFailed = false;
                AdvCallbacks.reportLoadSuccess(getAdvKey());
            }

            /**
             * 广告关闭后回调该接口。
             */
            @Override
            public void onAdDismissed() {
                Logger.info(TAG, "onAdDismissed:isLoadFailed=" + loadFailed);
                setShowing(false);
                // After a load failure, the failure has already been reported, so a dismiss only
                // clears the showing state.
                if (!loadFailed) {
                    AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onADDismissed", getAdvId()));

                    // With a splash callback registered, the close is reported and the splash
                    // activity is finished. Without one, the views are removed and the dismiss is
                    // reported as a load and show failure with the message "no callback".
                    if (ULSplashActivity.hasSplashCallback()) {
                        AdvCallbacks.reportAdvClose(getAdvKey(), getShowData());
                        ULSplashActivity.finishSplash(true);
                    } else {
                        clearSplashViews();
                        String message = "no callback";
                        AdvCallbacks.reportLoadFail(getAdvKey(), message);
                        AdvCallbacks.notifyShowFailure(getAdvKey(), message, getShowData());
                    }
                }
            }

            /**
             * 广告加载失败时回调该接口。
             */
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.info(TAG, "onAdFailedToLoad:code=" + errorCode + "加载失败");
                loadFailed = true;
                // The message carries only the numeric code; errorCode 3 gives "code=3".
                String message = "code=" + errorCode;
                setShowing(false);
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onAdFailedToLoad", message, getAdvId()));

                clearSplashViews();
                // show fail reason
                AdvCallbacks.reportLoadFail(getAdvKey(), message);
                AdvCallbacks.notifyShowFailure(getAdvKey(), message, getShowData());
            }
        });
        // 广告点击及跳出行为监听器的设置。
        splashView.setAdActionListener(new AdActionListener() {
            @Override
            public void onAdShowed() {
                Logger.info(TAG, "onAdShowed");
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onAdShowed", getAdvId()));
                // Showing is set again here because the SDK confirms display only after loading.
                setShowing(true);
                AdvCallbacks.reportShow(getAdvKey(), "展示广告成功", getShowData());
                // A reward report goes out with every successful show, with null as its extra
                // data.
                AdvCallbacks.reportReward(getAdvKey(), "展示广告成功", null, getShowData());
                ULSplashActivity.setAdvShown(true);

            }

            @Override
            public void onAdClick() {
                Logger.info(TAG, "onAdClick");
                AdvReporter.getInstance().report(AdvReporter.getInstance().buildEvent(TAG, "showAdv", "onAdClick", getAdvId()));

                // The SDK may report several clicks, and each one is logged to AdvReporter, but
                // only the first reaches AdvCallbacks.
                if (!clicked) {
                    clicked = true;
                    AdvCallbacks.reportClick(getAdvKey(), "点击广告", null, getShowData());
                }
            }
        });
        // Loading starts only after both listeners are attached, so the load outcome reaches them.
        splashView.loadAd();
    }

    @Override
    public void setSdkInitialized(boolean enable) {
        // Passing false only clears the flag, so later showAdv calls fail. Passing true also runs
        // initAdv, which signals init at most once.
        sdkInitialized = enable;
        if (sdkInitialized) {
            initAdv();
        }
    }

    @Override
    public String getAdvCode(String advSlot) {
        // No code mapping is provided for slots; the method always returns null.
        return null;
    }

    @Override
    public void release() {
        // Release only removes the splash views, again through the main-thread post.
        clearSplashViews();
    }

    /**
     * This and the following lifecycle and show hooks are empty, so the splash ignores pause,
     * resume, stop, back presses and touches.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    protected void onCloseAdv() {
    }

    @Override
    protected void onPreShow() {
    }

    @Override
    protected void onPostShow() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public String getAdvSlot(String posId) {
        // No slot mapping exists for position ids; the method returns null.
        return null;
    }

    @Override
    public String getModuleName() {
        // The module name comes from ULAdvHuawei, not from this class, so it is shared with that
        // class.
        return ULAdvHuawei.class.getSimpleName();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onRestart() {

    }

}
