/*
 * Tests for HttpUtils.execute against a local MockWebServer. Each asynchronous callback is turned
 * into a CompletableFuture string, "ok:..." or "error:...", that the test can block on. The tests
 * cover GET parameter appending, POST with a raw body or with form parameters, and the three error
 * paths. They also check that a response given no callback still returns its connection to the
 * shared OkHttp pool, which is read by reflection.
 */
package cn.norrovia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eclipsesource.json.JsonValue;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class HttpUtilsTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Completes with "ok:" + result or "error:" + message. */
    private static class Outcome<R> extends CompletableFuture<String> implements HttpUtils.HttpCallback<R> {
        @Override
        public void onError(String error) {
            // complete only takes effect once, so whichever callback fires first fixes the outcome
            // and any later call is ignored.
            complete("error:" + error);
        }

        @Override
        public void onResult(R result) {
            // A byte[] result is decoded with the platform charset so the bytes test can compare
            // text. Any other result is concatenated through toString, which for a JsonValue is
            // its JSON text, for example {"code":0}.
            complete("ok:" + (result instanceof byte[] ? new String((byte[]) result) : result));
        }

        String awaitOutcome() throws Exception {
            // The 5-second timeout throws TimeoutException when no callback arrives, so a missing
            // callback fails the test instead of hanging it.
            return get(5, TimeUnit.SECONDS);
        }
    }

    /**
     * The callback subinterface is what the tests vary to receive the body as parsed JSON, as a
     * String, or as bytes.
     */
    private static class JsonOutcome extends Outcome<JsonValue> implements HttpUtils.HttpCallback.JsonCallback {
    }

    private static class StringOutcome extends Outcome<String> implements HttpUtils.HttpCallback.StringCallback {
    }

    private static class BytesOutcome extends Outcome<byte[]> implements HttpUtils.HttpCallback.BytesCallback {
        @Override
        public void onBytes(byte[] data) {
            // Bytes arrive through onBytes, and forwarding them to onResult reuses the byte[] to
            // String conversion above.
            super.onResult(data);
        }
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    @Test
    public void getAppendsParamsAndJsonCallbackParsesObject() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        Map<String, String> params = new HashMap<>();
        params.put("k", "v");
        JsonOutcome outcome = new JsonOutcome();
        // The URL already has ?a=1, so the params map is expected to be appended with &, giving
        // /get?a=1&k=v.
        HttpUtils.execute(new HttpUtils.HttpRequest(url("/get?a=1"), null, params, HttpUtils.HttpMethod.GET), outcome);
        assertEquals("ok:{\"code\":0}", outcome.awaitOutcome());
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/get?a=1&k=v", request.getPath());
    }

    @Test
    public void postSendsRawBodyWithItsContentTypeAndFormParams() throws Exception {
        server.enqueue(new MockResponse().setBody("text"));
        server.enqueue(new MockResponse().setBody("bytes"));
        Map<String, String> headers = new HashMap<>();
        headers.put(HttpUtils.CONTENT_TYPE, HttpUtils.JSON_TYPE);
        StringOutcome text = new StringOutcome();
        HttpUtils.execute(new HttpUtils.HttpRequest(url("/raw"), headers, "{}".getBytes(), HttpUtils.HttpMethod.POST), text);
        assertEquals("ok:text", text.awaitOutcome());
        RecordedRequest raw = server.takeRequest();
        assertEquals("{}", raw.getBody().readUtf8());
        // Only the prefix is checked because a charset may be appended to the content type.
        assertTrue(raw.getHeader("Content-Type").startsWith("application/json"));

        BytesOutcome bytes = new BytesOutcome();
        // With null headers and a params map instead of a byte body, the POST is form-encoded, and
        // the space in "b c" is expected as %20 rather than +.
        HttpUtils.execute(new HttpUtils.HttpRequest(url("/form"), null,
                HttpUtils.createParams().put("a", "b c").getParams(), HttpUtils.HttpMethod.POST), bytes);
        assertEquals("ok:bytes", bytes.awaitOutcome());
        assertEquals("a=b%20c", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void errorStatusUnparsableJsonAndEmptyUrlReachOnError() throws Exception {
        // Both responses are queued up front and served in queue order, whatever the path, so /e
        // receives the 500 and /j receives "[1]".
        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        server.enqueue(new MockResponse().setBody("[1]"));
        JsonOutcome failed = new JsonOutcome();
        HttpUtils.execute(new HttpUtils.HttpRequest(url("/e")), failed);
        // The first argument is only the failure message. Repeated awaitOutcome calls return the
        // same completed value.
        assertTrue(failed.awaitOutcome(), failed.awaitOutcome().startsWith("error:fail:response msg:code = 500"));
        assertTrue(failed.awaitOutcome().endsWith("body=boom"));
        JsonOutcome unparsable = new JsonOutcome();
        HttpUtils.execute(new HttpUtils.HttpRequest(url("/j")), unparsable);
        // "[1]" is valid JSON but an array, and a JsonCallback reports it as not parseable, so it
        // accepts only an object.
        assertEquals("error:result can not parse to json:[1]", unparsable.awaitOutcome());
        JsonOutcome empty = new JsonOutcome();
        // An empty URL goes to onError without any request, which is why nothing was queued for
        // it.
        HttpUtils.execute(new HttpUtils.HttpRequest(""), empty);
        assertEquals("error:request or url is null", empty.awaitOutcome());
    }

    @Test
    public void responseWithNoCallbackIsClosedSoItsConnectionGoesBackToThePool() throws Exception {
        // The private static client is shared by every call, so its pool reflects connections from
        // earlier tests too.
        Field client = HttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        ConnectionPool pool = ((OkHttpClient) client.get(null)).connectionPool();
        // Evicting first makes the idle count start at 0, so the count below can only come from
        // this request.
        pool.evictAll();
        server.enqueue(new MockResponse().setBody("unread"));
        // With a null callback the body "unread" is never read. The assertion checks that the
        // response is still closed, since an open one would keep its connection out of the pool.
        HttpUtils.execute(new HttpUtils.HttpRequest(url("/none")), null);
        // This polls up to 500 × 10 ms = 5 s and stops as soon as an idle connection appears.
        for (int i = 0; i < 500 && pool.idleConnectionCount() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, pool.idleConnectionCount());
    }
}
