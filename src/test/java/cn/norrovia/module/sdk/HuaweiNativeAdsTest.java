package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.SdkTestSupport;
import cn.norrovia.base.adv.NativeAdCallback;
import cn.norrovia.base.adv.NativeAdHolder;

import com.eclipsesource.json.JsonObject;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.PPSNativeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaweiNativeAdsTest {
    private final SdkTestSupport sdk = new SdkTestSupport();

    @Before
    public void setUp() {
        NativeAdLoader.setNoFill(false);
        NativeAdLoader.setErrorCode(0);
    }

    @Test
    public void queueRunsLoadsOneAfterAnotherAndAnswersEachCaller() {
        final List<String> results = new ArrayList<>();
        HuaweiNativeAdQueue queue = new HuaweiNativeAdQueue(sdk.start(null), "s1", "u1", new NativeAdCallback() {
            @Override
            public void onNativeAdLoaded(JsonObject data, NativeAdHolder holder, String slotId, String adUnitId) {
                assertTrue(holder.adView instanceof PPSNativeView);
                results.add(data.getString("n", "") + ":" + ((INativeAd) holder.ad).getTitle());
            }

            @Override
            public void onNativeAdFailed(JsonObject data, String slotId, String adUnitId, String msg) {
                results.add(data.getString("n", "") + ":" + msg);
            }
        });
        queue.load(new JsonObject().add("n", "a"));
        queue.load(new JsonObject().add("n", "b"));
        assertEquals("a", queue.current.getData().getString("n", ""));
        SdkTestSupport.idle();
        NativeAdLoader.setNoFill(true);
        queue.load(new JsonObject().add("n", "c"));
        SdkTestSupport.idle();
        NativeAdLoader.setErrorCode(3);
        queue.load(new JsonObject().add("n", "d"));
        SdkTestSupport.idle();
        assertEquals("[a:Ad for slot u1, b:Ad for slot u1, c:no ad, d:code=3]", results.toString());
    }
}
