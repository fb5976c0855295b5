/*
 * Drives the Huawei banner and rewarded-video ad slots end to end under Robolectric. Each test
 * starts the SDK through SdkTestSupport, posts show events on the event bus, then reads back the
 * /c/showAdvResult messages recorded for the game. The stubbed PPSBannerView and RewardAdLoader
 * hold static switches that tests flip before or after start to pick a path: the error code,
 * whether a load request is answered, and how playback ends. Those switches and the banner's
 * static layer outlive a test, so reset puts them back first.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.event.DefaultEventBus;
import app.event.EventData;

import cn.norrovia.SdkTestSupport;
import cn.norrovia.base.adv.AdvCallbacks;
import cn.norrovia.base.adv.AdvHelper;
import cn.norrovia.base.adv.ULAdvObjectBase;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.views.PPSBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ULAdvHuaweiTest {
    /**
     * Ad keys are the slot class's simple name, an underscore and the param id, so posting param
     * banner_1 to the Banner event is reported under this key.
     */
    private static final String BANNER = "ULAdvHuaweiBanner_banner_1";
    private static final String VIDEO = "ULAdvHuaweiVideo_video_1";
    private final SdkTestSupport sdk = new SdkTestSupport();

    @Before
    public void reset() throws Exception {
        PPSBannerView.setErrorCode(0);
        RewardAdLoader.setErrorCode(0);
        RewardAdLoader.setAnswering(true);
        RewardAdLoader.setPlayback(RewardAdLoader.PLAY_THROUGH);
        // Clearing the static layer makes each test's banner set up its views again instead of
        // reusing those from an earlier test.
        field(ULAdvHuaweiBanner.class, "bannerLayer").set(null, null);
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static View container() throws Exception {
        // Reads the private container of the banner registered under BANNER, so its visibility can
        // be checked directly.
        return (View) field(ULAdvHuaweiBanner.class, "bannerContainer").get(AdvHelper.getAdvObject(BANNER));
    }

    private static ULAdvObjectBase video() {
        return (ULAdvObjectBase) AdvHelper.getAdvObject(VIDEO);
    }

    private static JsonObject show(String tag, String id) {
        // For tag Video and id video_1 the posted event is eventShowHuaweiVideoAdv with param
        // video_1. The request is returned so tests can compare it with the data echoed inside the
        // result.
        JsonObject data = new JsonObject().add("param", id).add("scene", "test");
        DefaultEventBus.getInstance().postEvent("eventShowHuawei" + tag + "Adv", data);
        SdkTestSupport.idle();
        return data;
    }

    /**
     * The ad results the game got for one ad, as "result" or "result:msg".
     */
    private List<String> results(String advKey) {
        List<String> results = new ArrayList<>();
        for (JsonObject data : resultData(advKey)) {
            // Each result must carry a msg member, JSON null when there is none. A null msg gives
            // just the result name, so closed stays closed while shown gets its message appended.
            results.add(data.getString("result", "") + (data.get("msg").isNull() ? "" : ":" + data.getString("msg", "")));
        }
        return results;
    }

    private List<JsonObject> resultData(String advKey) {
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject message : sdk.messages) {
            JsonObject data = message.get("data").asObject();
            // Json.value of a null key is JSON null, so results(null) picks out results sent with
            // a null advKey, such as the close result. Every recorded message needs an object data
            // member, because it is read before the cmd check.
            if (message.getString("cmd", "").equals("/c/showAdvResult") && Json.value(advKey).equals(data.get("advKey"))) {
                results.add(data);
            }
        }
        return results;
    }

    @Test
    public void showEventsReachTheSlotsObjectAndUnknownIdsOnlyToast() {
        sdk.start(null);
        JsonObject request = show("Banner", "banner_1");
        // Index 2 holds the show result because showStarted and loaded are reported first for the
        // banner.
        assertEquals("shown:展示广告成功", results(BANNER).get(2));
        assertEquals(request, resultData(BANNER).get(2).get("data"));
        show("Video", "video_1");
        assertTrue(results(VIDEO).contains("shown:展示广告成功"));
        int sent = sdk.messages.size();
        // banner_1 is not a video slot id, so this only toasts and the message count must not
        // grow.
        show("Video", "banner_1");
        assertEquals("该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, sdk.messages.size());
    }

    @Test
    public void bannerIsSetUpInTestModeShowsAtTheBottomAndCloses() throws Exception {
        sdk.start(null);
        assertEquals(View.GONE, container().getVisibility());
        assertEquals(1, ((ULAdvObjectBase) AdvHelper.getAdvObject(BANNER)).getLoadState());
        show("Banner", "banner_1");
        assertEquals(View.VISIBLE, container().getVisibility());
        assertEquals(Arrays.asList("showStarted", "loaded", "shown:展示广告成功", "rewarded:展示广告成功"), results(BANNER));
        JsonObject request = new JsonObject().add("scene", "close");
        ((ULAdvHuaweiBanner) AdvHelper.getAdvObject(BANNER)).closeAdv(request);
        assertEquals(View.GONE, container().getVisibility());
        assertEquals("closed", results(BANNER).get(4));
        assertEquals(Arrays.asList("closeResult:关闭广告"), results(null));
        assertEquals(request, resultData(null).get(0).get("data"));
        assertEquals(1, resultData(null).get(0).getInt("code", 0));
    }

    @Test
    public void bannerWithNoFillFailsTheShowWithTheCodeAndHides() throws Exception {
        // The stub's no-fill code is carried into the failure text as code=204, and the container
        // stays hidden.
        PPSBannerView.setErrorCode(204);
        sdk.start(null);
        show("Banner", "banner_1");
        assertEquals(Arrays.asList("showStarted", "showFailed:code=204"), results(BANNER));
        assertEquals(View.GONE, container().getVisibility());
    }

    @Test
    public void bannerShownBeforeSetUpFailsWithItsReason() {
        sdk.start(null);
        final List<Object> events = new ArrayList<>();
        DefaultEventBus.getInstance().addListener("eventShowHuaweiAdvCallBack", 0, new EventData.EventCallback() {
            @Override
            public void onEvent(EventData event) {
                events.add(event.data);
            }
        });
        // A banner built here was never set up, so its show fails at once and also posts the
        // reason on eventShowHuaweiAdvCallBack. The listener is added first so that it sees this
        // post.
        new ULAdvHuaweiBanner("late").showAdv(new JsonObject());
        assertEquals(Arrays.asList("showFailed:adv not init"), results("ULAdvHuaweiBanner_late"));
        assertEquals("sdk初始化失败或未初始化", ((JsonObject) events.get(0)).getString("msg", ""));
    }

    @Test
    public void bannerOutsideTestModeSetsUpOnResumeAndAgainAfterItsViewsAreReleased() {
        sdk.start(null);
        ULAdvHuaweiBanner banner = new ULAdvHuaweiBanner("live");
        // The first resume sets the banner up. onDestroy releases its views, so the next show
        // fails with adv not init until the second resume sets it up again.
        banner.onAdvResume();
        banner.showAdv(new JsonObject());
        banner.onDestroy();
        banner.showAdv(new JsonObject());
        banner.onAdvResume();
        banner.showAdv(new JsonObject());
        assertEquals(Arrays.asList("showStarted", "loaded", "shown:展示广告成功", "rewarded:展示广告成功", "showFailed:adv not init",
                "showStarted", "loaded", "shown:展示广告成功", "rewarded:展示广告成功"), results("ULAdvHuaweiBanner_live"));
    }

    @Test
    public void rewardedVideoPlaysThroughRewardsClosesAndLoadsTheNext() {
        sdk.start(null);
        assertEquals(1, video().getLoadState());
        show("Video", "video_1");
        // After the reward and close a new ad is loaded, which is why loaded appears twice and the
        // second show's result lands at index 5.
        assertEquals(Arrays.asList("loaded", "shown:展示广告成功", "rewarded:展示广告成功", "closed", "loaded"), results(VIDEO));
        show("Video", "video_1");
        assertEquals("shown:展示广告成功", results(VIDEO).get(5));
    }

    @Test
    public void rewardedVideoClosedEarlyIsNotRewarded() {
        RewardAdLoader.setPlayback(RewardAdLoader.CLOSE_EARLY);
        sdk.start(null);
        show("Video", "video_1");
        assertEquals(Arrays.asList("loaded", "shown:展示广告成功", "notRewarded", "closed", "loaded"), results(VIDEO));
        // Index 2 is the notRewarded entry, and it must carry the shared no-reward code.
        assertEquals(AdvCallbacks.noRewardCode, resultData(VIDEO).get(2).getInt("code", 0));
    }

    @Test
    public void rewardedVideoPlaybackErrorFailsTheShowAndLoadsAgain() {
        RewardAdLoader.setPlayback(RewardAdLoader.PLAY_ERROR);
        sdk.start(null);
        show("Video", "video_1");
        assertEquals(Arrays.asList("loaded", "shown:展示广告成功", "showFailed:code = {1,0}", "loaded"), results(VIDEO));
    }

    @Test
    public void rewardedVideoWithNoAdReadyFailsAndLoads() {
        sdk.start(null);
        // The ad loaded at start serves the first show, but the reload that show triggers gets no
        // answer. The second show therefore finds nothing ready, fails, and requests a load that
        // is now answered.
        RewardAdLoader.setAnswering(false);
        show("Video", "video_1");
        RewardAdLoader.setAnswering(true);
        show("Video", "video_1");
        List<String> results = results(VIDEO);
        assertEquals(Arrays.asList("showFailed:adv not ready", "loaded"), results.subList(results.size() - 2, results.size()));
    }

    @Test
    public void rewardedVideoLoadErrorFailsTheNextShowWithItAndLoadsAgainLater() {
        RewardAdLoader.setErrorCode(3);
        sdk.start(null);
        assertEquals(3, video().getLoadState());
        // After a failed load with code 3, the next show fails with that same code instead of
        // showing.
        show("Video", "video_1");
        assertEquals(Arrays.asList("loadFailed:code=3", "showFailed:code=3"), results(VIDEO));
        RewardAdLoader.setErrorCode(0);
        // Ten seconds of main-looper time lets a retry load run with the error now cleared, so the
        // following show is rewarded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        show("Video", "video_1");
        assertTrue(results(VIDEO).contains("rewarded:展示广告成功"));
    }

    @Test
    public void rewardedVideoRequestWithNoAnswerReloadsAfterTheTimeout() {
        RewardAdLoader.setAnswering(false);
        // With a 5 second timeout and the first request unanswered, nothing is reported after 4
        // seconds. At the fifth second a new load, now answered, reports loaded.
        sdk.start(new JsonObject().add("i_sdk_adv_huawei_video_timeout", 5));
        RewardAdLoader.setAnswering(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, results(VIDEO).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("loaded"), results(VIDEO));
        assertEquals(1, video().getLoadState());
    }

    @Test
    public void onResumeSettlesAShowWhoseCloseNeverCame() throws Exception {
        RewardAdLoader.setPlayback(RewardAdLoader.NEVER_CLOSE);
        sdk.start(null);
        show("Video", "video_1");
        // The close callback never comes, so resume settles the open show. It ended just after
        // starting, so it counts as not rewarded, is closed, and a new ad loads.
        sdk.controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show("Video", "video_1");
        // Moving the start time 12 seconds back makes the next resume treat this show as watched
        // long enough, so it is rewarded.
        field(ULAdvHuaweiVideo.class, "showStartTime").set(video(), System.currentTimeMillis() - 12000);
        sdk.controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("loaded", "shown:展示广告成功", "notRewarded:广告关闭却未成功回调", "closed", "loaded",
                "shown:展示广告成功", "rewarded:展示广告成功", "closed", "loaded"), results(VIDEO));
    }
}
