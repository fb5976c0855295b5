/*
 * Starts the launcher with Huawei ad classes whose error code, no-fill and expiry switches are
 * static, so setUp resets them before each test. Tests follow the splash ad, the native splash and
 * the native interstitial through load, show, click and close. Each test reads the
 * "/c/showAdvResult" messages that SdkTestSupport recorded, as "result" or "result:msg" for one ad
 * key. The last test drives HuaweiNativeAdQueue directly.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.event.DefaultEventBus;

import cn.norrovia.SdkTestSupport;
import cn.norrovia.base.PrivacyManager;
import cn.norrovia.base.adv.AdvHelper;
import cn.norrovia.base.adv.NativeAdCallback;
import cn.norrovia.base.adv.NativeAdHolder;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.utils.ResourceHelper;

import com.eclipsesource.json.JsonObject;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.openalliance.ad.views.PPSSplashView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaweiSplashNativeAdsTest {
    /**
     * Ad keys as they appear in results: a class name followed by a slot.
     */
    private static final String SPLASH = "ULAdvHuaweiSplash_splash_1";
    private static final String NATIVE_SPLASH = "ULAdvHuaweiNativeSplash_native_splash_1";
    private static final String INTER = "ULAdvHuaweiNativeSdkInter_native_inter_1";
    /**
     * This cover cop sets the splash ad key to the native_splash_1 slot, and results then arrive
     * under NATIVE_SPLASH.
     */
    private static final JsonObject NATIVE_SPLASH_COP = new JsonObject().add("s_sdk_splash_adv_key", "ULAdvHuaweiSplash_native_splash_1");
    private final SdkTestSupport sdk = new SdkTestSupport();
    private ULSplashActivity activity;

    @Before
    public void setUp() {
        // These switches are static and outlive a test, so each one is reset here.
        PPSSplashView.setErrorCode(0);
        NativeAdLoader.setNoFill(false);
        NativeAdLoader.setErrorCode(0);
        NativeAdLoader.setExpired(false);
    }

    private static void agreePrivacy() {
        // Stores privacy consent in preferences before start, since the splash path reads it
        // there.
        RuntimeEnvironment.getApplication().getSharedPreferences(PrivacyManager.SP_NAME, 0).edit()
                .putBoolean(PrivacyManager.KEY_AGREED, true).commit();
    }

    private void start(JsonObject coverCop) {
        activity = sdk.start(coverCop);
    }

    private View view(String viewName) {
        // Ids are looked up by name at runtime. findViewById returns null once the view has been
        // removed, which several tests assert.
        return activity.findViewById(ResourceHelper.getViewId(activity, viewName));
    }

    private void click(String viewName) {
        view(viewName).performClick();
        SdkTestSupport.idle();
    }

    private String text(String viewName) {
        return ((TextView) view(viewName)).getText().toString();
    }

    private static JsonObject showInter() {
        JsonObject data = new JsonObject().add("param", "native_inter_1");
        // Posts the event the game would send. The returned data lets a test compare it with the
        // request echoed back.
        DefaultEventBus.getInstance().postEvent("eventShowHuaweiInterVideoAdv", data);
        SdkTestSupport.idle();
        return data;
    }

    /**
     * The ad results the game got for one ad, as "result" or "result:msg".
     */
    private List<String> results(String advKey) {
        List<String> results = new ArrayList<>();
        for (JsonObject message : sdk.messages) {
            JsonObject data = message.get("data").asObject();
            if (message.getString("cmd", "").equals("/c/showAdvResult") && advKey.equals(data.getString("advKey", null))) {
                // The message is appended only when msg is not JSON null, e.g. "clicked:点击广告" but
                // plain "closed".
                results.add(data.getString("result", "") + (data.get("msg").isNull() ? "" : ":" + data.getString("msg", "")));
            }
        }
        return results;
    }

    @Test
    public void splashAtStartWithoutPrivacyConsentFailsAndShowsNothing() {
        start(null);
        // Without consent, only showFailed is reported and no splash view is added.
        assertEquals(Arrays.asList("showFailed:用户未同意隐私政策，不展示广告"), results(SPLASH));
        assertNull(view("ul_huawei_splash_ad_view"));
    }

    @Test
    public void splashAtStartShowsReportsOneClickAndDismissalFinishesTheSplash() {
        agreePrivacy();
        start(null);
        assertTrue(view("ul_huawei_splash_ad_view") instanceof PPSSplashView);
        assertTrue(ULSplashActivity.hasSplashCallback());
        click("ul_huawei_splash_ad_view");
        // The second click produces no second "clicked" result.
        click("ul_huawei_splash_ad_view");
        // Advances the main looper by the splash display time, so the splash dismisses itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PPSSplashView.DISPLAY_MILLIS));
        assertEquals(Arrays.asList("showStarted", "loaded", "shown:展示广告成功", "rewarded:展示广告成功", "clicked:点击广告", "closed"), results(SPLASH));
        assertNull(view("ul_huawei_splash_ad_view"));
        assertFalse(ULSplashActivity.hasSplashCallback());
    }

    @Test
    public void splashShownAfterTheSplashEndedReportsNoCallbackOnDismissalAndNoSecondClick() {
        agreePrivacy();
        start(null);
        click("ul_huawei_splash_ad_view");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PPSSplashView.DISPLAY_MILLIS));
        AdvHelper.getAdvObject("ULAdvHuaweiSplash_splash_1").showAdv(new JsonObject());
        SdkTestSupport.idle();
        click("ul_huawei_splash_ad_view");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PPSSplashView.DISPLAY_MILLIS));
        List<String> results = results(SPLASH);
        // The first six results come from the start-up splash. The second show reports load and
        // show, then "no callback" on dismissal because the launcher's splash callback is gone.
        // Its click is not reported.
        assertEquals(Arrays.asList("showStarted", "loaded", "shown:展示广告成功", "rewarded:展示广告成功", "loadFailed:no callback", "showFailed:no callback"),
                results.subList(6, results.size()));
        assertNull(view("ul_huawei_splash_ad_view"));
    }

    @Test
    public void splashLoadFailureRemovesTheViewsAndReportsTheCode() {
        agreePrivacy();
        PPSSplashView.setErrorCode(5);
        start(null);
        // Error code 5 is reported as "code=5" in both loadFailed and showFailed, with no "loaded"
        // result.
        assertEquals(Arrays.asList("showStarted", "loadFailed:code=5", "showFailed:code=5"), results(SPLASH));
        assertNull(view("ul_huawei_splash_ad_view"));
    }

    @Test
    public void nativeSplashRendersItsTemplateAndCloseFinishesTheSplash() {
        start(NATIVE_SPLASH_COP);
        // the splash template's root is the ad's view
        assertEquals(android.R.id.content, ((View) view("ul_native_ad_view").getParent()).getId());
        assertEquals("Ad for slot native_splash_1", text("ul_native_ad_title"));
        assertEquals("A plain ad filling slot native_splash_1", text("ul_native_ad_desc"));
        assertEquals("Open", text("ul_native_ad_button"));
        click("ul_native_ad_close");
        assertEquals(Arrays.asList("loaded", "shown:展示广告成功", "rewarded:展示广告成功", "closed"), results(NATIVE_SPLASH));
        assertNull(view("ul_native_ad_view"));
        assertFalse(ULSplashActivity.hasSplashCallback());
    }

    @Test
    public void nativeSplashLoadErrorReportsLoadAndShowFailed() {
        NativeAdLoader.setErrorCode(7);
        start(NATIVE_SPLASH_COP);
        // Load error 7 gives loadFailed and then showFailed with "code=7", and nothing is shown.
        assertEquals(Arrays.asList("loadFailed:code=7", "showFailed:code=7"), results(NATIVE_SPLASH));
    }

    @Test
    public void nativeInterLoadsAtInitShowsPausesWithTheActivityAndReloadsAfterClose() {
        start(null);
        // The interstitial loads during init, before any show request.
        assertEquals(Arrays.asList("loaded"), results(INTER));
        JsonObject request = showInter();
        assertEquals("Ad for slot native_inter_1", text("ul_native_ad_title"));
        // The last message carries the show request's data back unchanged under "data".
        assertEquals(request, sdk.messages.get(sdk.messages.size() - 1).get("data").asObject().get("data"));
        ShadowLog.clear();
        // Pausing and resuming the activity logs onVideoPause and then onVideoStart. Losing window
        // focus logs another pause.
        sdk.controller.pause().resume();
        assertEquals("onVideoPause", ShadowLog.getLogsForTag("ULAdvHuaweiNativeItem").get(0).msg);
        assertEquals("onVideoStart", ShadowLog.getLogsForTag("ULAdvHuaweiNativeItem").get(1).msg);
        sdk.controller.windowFocusChanged(false);
        assertEquals("onVideoPause", ShadowLog.getLogsForTag("ULAdvHuaweiNativeItem").get(2).msg);
        click("ul_native_ad_view");
        // The second click on the same ad is not reported again.
        click("ul_native_ad_view");
        click("ul_native_ad_close");
        assertNull(view("ul_native_ad_view"));
        // Closing started a new load, so the next show succeeds and the same sequence repeats.
        showInter();
        click("ul_native_ad_view");
        assertEquals(Arrays.asList("loaded", "shown:展示广告成功", "rewarded:展示广告成功", "clicked:点击广告", "closed",
                "loaded", "shown:展示广告成功", "rewarded:展示广告成功", "clicked:点击广告"), results(INTER));
    }

    @Test
    public void nativeInterShowWithNothingLoadedFailsAndLoads() {
        NativeAdLoader.setErrorCode(4);
        start(null);
        NativeAdLoader.setErrorCode(0);
        showInter();
        // The load failed at start, so the show fails with the null-item message and triggers a
        // fresh load, which now succeeds.
        assertEquals(Arrays.asList("loadFailed:code=4", "showFailed:广告未加载成功,无法展示广告::mNativeItem==null", "loaded"), results(INTER));
    }

    @Test
    public void nativeAdQueueRunsLoadsOneAfterAnotherAndAnswersEachCaller() {
        start(null);
        final List<String> answers = new ArrayList<>();
        HuaweiNativeAdQueue queue = new HuaweiNativeAdQueue(activity, "s1", "u1", new NativeAdCallback() {
            @Override
            public void onNativeAdLoaded(JsonObject data, NativeAdHolder holder, String slotId, String adUnitId) {
                assertTrue(holder.adView instanceof PPSNativeView);
                answers.add(data.getString("n", "") + ":" + ((INativeAd) holder.ad).getTitle());
            }

            @Override
            public void onNativeAdFailed(JsonObject data, String slotId, String adUnitId, String msg) {
                answers.add(data.getString("n", "") + ":" + msg);
            }
        });
        queue.load(new JsonObject().add("n", "a"));
        queue.load(new JsonObject().add("n", "b"));
        // Loads run one at a time: while "a" is loading, "b" waits, so current still holds "a".
        assertEquals("a", queue.current.getData().getString("n", ""));
        SdkTestSupport.idle();
        NativeAdLoader.setNoFill(true);
        queue.load(new JsonObject().add("n", "c"));
        SdkTestSupport.idle();
        NativeAdLoader.setErrorCode(3);
        queue.load(new JsonObject().add("n", "d"));
        SdkTestSupport.idle();
        NativeAdLoader.setNoFill(false);
        NativeAdLoader.setErrorCode(0);
        NativeAdLoader.setExpired(true);
        queue.load(new JsonObject().add("n", "e"));
        queue.load(new JsonObject().add("n", "f"));
        queue.release();
        SdkTestSupport.idle();
        // Here "a" and "b" fill, "c" gets no fill ("no ad"), "d" fails with code 3 and "e" is
        // expired ("invalid ad"). "f", still waiting when the queue is released, gets no answer.
        assertEquals(Arrays.asList("a:Ad for slot u1", "b:Ad for slot u1", "c:no ad", "d:code=3", "e:invalid ad"), answers);
    }
}
