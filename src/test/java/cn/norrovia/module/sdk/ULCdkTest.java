/*
 * Checks that a /c/useCdkey JSON-RPC call from the game becomes an HTTP request to the configured
 * redemption URL, and that the server's reply, or a failure, is answered back to the game. Each
 * test starts a MockWebServer on a free loopback port (port 0) and points s_sdk_common_cdk_url at
 * it before the SDK starts.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.event.DefaultEventBus;
import app.event.EventData;

import cn.norrovia.SdkTestSupport;
import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ULCdkTest {
    private static final String USE_CDKEY =
            "{\"cmd\":\"/c/useCdkey\",\"data\":{\"userId\":\"u 1\",\"cdkStr\":\"AB&C\",\"gameVersion\":\"1.0\"}}";
    private final MockWebServer server = new MockWebServer();
    private final SdkTestSupport sdk = new SdkTestSupport();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        sdk.start(new JsonObject().add("s_sdk_common_cdk_url", server.url("/cdk").toString()));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void gameMessageRedeemsCodeAndServerReplyReachesGame() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"reward\":\"gold\"}"));
        NorroViaManager.onJsonRpcCall(USE_CDKEY);
        assertEquals("{\"code\":0,\"reward\":\"gold\"}", sdk.await("/c/useCdkey").toString());
        // Query values are URL-encoded, so the space in u 1 becomes %20 and the ampersand in AB&C
        // becomes %26 instead of splitting the query. gameId and channelId are added beside the
        // game's fields.
        assertEquals("/cdk?platform=android&userId=u%201&cdkStr=AB%26C&gameId=1001&channelId=0&gameVersion=1.0",
                server.takeRequest().getPath());
    }

    @Test
    public void failedRedemptionRequestStillAnswersTheGame() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        NorroViaManager.onJsonRpcCall(USE_CDKEY);
        // A 500 reply still answers the game, with code -1.
        assertEquals(-1, sdk.await("/c/useCdkey").getInt("code", 0));
    }

    @Test
    public void anotherRedeemerMakesThisModuleStepAside() throws Exception {
        // Any other listener on eventUseCdkey makes the module skip redemption, so no request
        // reaches the server within 300 ms and the game gets no reply from this module.
        DefaultEventBus.getInstance().addListener("eventUseCdkey", 0, new EventData.EventCallback() {
            @Override
            public void onEvent(EventData event) {
            }
        });
        NorroViaManager.onJsonRpcCall(USE_CDKEY);
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        assertNull(sdk.find("/c/useCdkey"));
    }
}
