/*
 * Robolectric tests that drive the email module through JSON-RPC commands sent with
 * NorroViaManager.onJsonRpcCall. Each test first calls start, which points the module at a local
 * MockWebServer and sets the email switch. It then waits on SdkTestSupport.await for the matching
 * "...Result" command. The tests check both the HTTP request the server recorded and the result
 * JSON, covering a fetch, a send, an unreachable server and the module switched off.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.norrovia.SdkTestSupport;
import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ULModuleEmailTest {
    /**
     * gameId is left empty here, yet the first test expects the request to carry gameId=1001, so
     * the module supplies that value itself rather than sending the empty string; userData "ud" is
     * expected back unchanged in the result.
     */
    private static final String GET_EMAIL = "{\"cmd\":\"/c/getUserEmail\",\"data\":{\"userId\":\"u1\",\"gameId\":\"\",\"userData\":\"ud\"}}";
    private final MockWebServer server = new MockWebServer();
    private final SdkTestSupport sdk = new SdkTestSupport();

    @Before
    public void setUp() throws Exception {
        // Binding to loopback with port 0 lets the system pick a free port, so start must read the
        // URL from the server only after this has run.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The server URL ends in /email, so module calls land on /email/<command>. A switch of 1
     * enables the module; 0, as in the last test, makes it answer "unsupported".
     */
    private void start(int emailSwitch) {
        sdk.start(new JsonObject().add("s_sdk_email_server_url", server.url("/email").toString())
                .add("n_sdk_ul_email_switch", emailSwitch));
    }

    @Test
    public void getUserEmailQueriesServerWithConfiguredGameId() throws Exception {
        start(1);
        // The response is queued before the command is sent so it is ready when the module's
        // request arrives. The server's code 0 is expected to come back as result code 1 with msg
        // "success".
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"title\":\"t\"}]}"));
        NorroViaManager.onJsonRpcCall(GET_EMAIL);
        JsonObject result = sdk.await("/c/getUserEmailResult");
        // The query carries gameId first, then userId.
        assertEquals("/email/getUserEmail?gameId=1001&userId=u1", server.takeRequest().getPath());
        assertEquals(1, result.get("code").asInt());
        assertEquals("success", result.get("msg").asString());
        // The server's data array is passed through as emailData without change.
        assertEquals("[{\"title\":\"t\"}]", result.get("emailData").toString());
        assertEquals("ud", result.get("userData").asString());
    }

    @Test
    public void sendEmailPostsJsonBodyAndServerErrorCodeGivesItsMessage() throws Exception {
        start(1);
        server.enqueue(new MockResponse().setBody("{\"code\":3,\"msg\":\"no user\"}"));
        // gameId is sent as the string "9". The posted body below expects the number 9, plus a
        // bAll of 0 that the command never supplied.
        NorroViaManager.onJsonRpcCall("{\"cmd\":\"/c/sendEmailToUser\",\"data\":{\"gameId\":\"9\",\"title\":\"hi\","
                + "\"content\":\"c\",\"expiration\":7,\"userIds\":[\"u1\"],\"attachment\":[]}}");
        JsonObject result = sdk.await("/c/sendEmailToUserResult");
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/email/sendEmailToUser", request.getPath());
        // An exact string comparison, so the field order of the posted JSON is pinned as well as
        // its values.
        assertEquals("{\"gameId\":9,\"bAll\":0,\"expiration\":7,\"title\":\"hi\",\"content\":\"c\",\"attachment\":[],\"userIds\":[\"u1\"]}",
                request.getBody().readUtf8());
        // A non-zero server code, 3 here, turns into result code 0, with the server's msg copied
        // through.
        assertEquals(0, result.get("code").asInt());
        assertEquals("no user", result.get("msg").asString());
    }

    @Test
    public void unreachableServerGivesRequestFailed() throws Exception {
        start(1);
        // Shutting the server down before the call makes the connection fail, which should yield
        // code 0 and the module's fixed failure message.
        server.shutdown();
        NorroViaManager.onJsonRpcCall(GET_EMAIL);
        JsonObject result = sdk.await("/c/getUserEmailResult");
        assertEquals(0, result.get("code").asInt());
        assertEquals("请求失败", result.get("msg").asString());
    }

    @Test
    public void switchedOffAnswersUnsupportedWithoutRequest() throws Exception {
        start(0);
        NorroViaManager.onJsonRpcCall(GET_EMAIL);
        JsonObject result = sdk.await("/c/getUserEmailResult");
        assertEquals("unsupported", result.get("msg").asString());
        // A timed takeRequest returns null if nothing arrives within 200 ms, which shows that the
        // switched-off module made no HTTP call.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
        // The module info mirrors the switch, so a 0 switch reports isSupportULEmail as false.
        assertEquals(false, NorroViaManager.getModuleInfo().get("isSupportULEmail").asBoolean());
    }
}
