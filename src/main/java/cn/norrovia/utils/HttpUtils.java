/*
 * Turns an HttpRequest into an OkHttp request and reports the outcome to an HttpCallback. execute
 * checks the request and copies its headers. It then puts params in the query string or in a form
 * body, depending on the method and on whether a raw body is set, and passes the builder to
 * enqueue. enqueue sends the call on the shared static client and routes the response to
 * handleResponse. handleResponse decodes the body according to which callback sub-interface the
 * caller passed. Because every call goes through that one client, cancelAll reaches all pending
 * requests, and callbacks run on OkHttp's worker threads rather than the caller's thread.
 */
package cn.norrovia.utils;

import android.text.TextUtils;

import com.eclipsesource.json.JsonValue;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static helpers around one shared OkHttp client; every request is sent asynchronously and its
 * outcome is reported through a HttpCallback.
 */
public class HttpUtils {
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String TEXT_PLAIN_TYPE = "text/plain;charset=utf-8";
    public static final String JSON_TYPE = "application/json;charset=utf-8";
    public static final String OCTET_STREAM_TYPE = "application/octet-stream;charset=utf-8";

    /**
     * execute uses this key to pick the body's media type from the request headers; it holds the
     * same text as HEADER_CONTENT_TYPE.
     */
    public final static String CONTENT_TYPE = "Content-Type";
    private static OkHttpClient client = null;

    static {
        // Built once when the class loads. Only the connect timeout is set, to 5000 ms; other
        // timeouts keep OkHttp's defaults.
        client = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
    }

    private static String appendParams(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (!url.contains("?")) sb.append("?");
        else sb.append("&");
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            String value = next.getValue();
            sb.append(key).append("=").append(value);
            // The separator is written only between pairs, so no "&" trails the last one.
            if (iterator.hasNext()) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    /**
     * Stops every queued and running call on the shared client, not just one caller's. Cancelled
     * calls normally reach onFailure, and so the callback's onError.
     */
    public static void cancelAll() {
        for (Call call : client.dispatcher().queuedCalls()) {
            call.cancel();
        }

        for (Call call : client.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    private static RequestBody createBody(String contentType, byte[] data) {
        // A null or empty content type falls back to OCTET_STREAM_TYPE, so the body always carries
        // a media type.
        return RequestBody.create(MediaType.parse(TextUtils.isEmpty(contentType) ? HttpUtils.OCTET_STREAM_TYPE : contentType), data);
    }

    /**
     * handleResponse chooses the decoded form by which sub-interface the callback implements, not
     * by R. A callback that is neither StringCallback nor JsonCallback receives the raw bytes.
     */
    public interface HttpCallback<R> {

        void onError(String error);

        void onResult(R result);

        interface JsonCallback extends HttpCallback<JsonValue> {

        }

        interface StringCallback extends HttpCallback<String> {

        }

        interface BytesCallback extends HttpCallback<byte[]> {

            void onBytes(byte[] data);

            // the generic result is handed on to onBytes
            @Override
            default void onResult(byte[] result) {
                onBytes(result);
            }
        }
    }

    public enum HttpMethod {
        POST,
        GET
    }

    public static void execute(HttpRequest request, final HttpCallback callback) {

        // Invalid input is reported through onError without any request being built. With a null
        // callback it is dropped silently.
        if (request == null || TextUtils.isEmpty(request.url)) {
            if (callback != null) {
                callback.onError("request or url is null");
            }
            return;
        }

        // add header
        Request.Builder httpBuilder = new Request.Builder();
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                httpBuilder.addHeader(header.getKey(), header.getValue());
            }
        }

        // For GET, params always go into the query string, and any body field is ignored.
        if (request.method == HttpMethod.GET) {
            httpBuilder = httpBuilder.get();
            if (request.params != null) {
                // The appended URL is written back into request.url, so this call changes the
                // HttpRequest passed in.
                request.url = appendParams(request.url, request.params);
            }
        } else {
            // body http
            RequestBody body = null;
            if (request.body != null) {
                // The lookup is an exact-key map get. A header stored as "content-type" is still
                // sent, but it is not used for the body's media type, which then falls back to
                // octet-stream.
                body = createBody(headers != null ? headers.get(CONTENT_TYPE) : null, request.body);
                // When a raw body is present, params cannot share it, so they move to the query
                // string.
                if (request.params != null) {
                    request.url = appendParams(request.url, request.params);
                }
            } else if (request.params != null) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> param : request.params.entrySet()) {
                    formBuilder.add(param.getKey(), param.getValue());
                }

                body = formBuilder.build();
            }

            httpBuilder = httpBuilder.post(body);
        }

        enqueue(request.url, httpBuilder, callback);
    }

    private static void enqueue(String url, Request.Builder httpBuilder, final HttpCallback callback) {
        Request request = httpBuilder.url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // Yields text such as "fail:exception msg:timeout", with the IOException's
                    // message appended.
                    callback.onError("fail:" + "exception msg:" + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpUtils.handleResponse(response, callback);
                // Closed only after handleResponse returns, because the body is read inside it.
                // Callbacks therefore receive data that has already been read.
                response.close();
            }
        });
    }

    /**
     * A successful response goes to onResult in the form the callback type asks for. An HTTP error
     * status, a read failure or a JSON parse failure goes to onError. Nothing happens when the
     * callback is null; the caller closes the response.
     */
    private static void handleResponse(Response response, HttpCallback callback) {
        if (callback != null) {
            String error = null;
            if (response.isSuccessful()) {
                try {
                    // The instanceof checks run in this order, so a callback implementing both
                    // String and Json interfaces gets the String form.
                    if (callback instanceof HttpCallback.StringCallback) {
                        callback.onResult(response.body().string());
                    } else if (callback instanceof HttpCallback.JsonCallback) {
                        String data = response.body().string();
                        JsonValue json = JsonUtil.parseObject(data);
                        if (json != null) {
                            callback.onResult(json);
                        } else {
                            // The raw body text is included in the message, so the caller can see
                            // what failed to parse.
                            callback.onError("result can not parse to json:" + data);
                        }
                    } else {
                        callback.onResult(response.body().bytes());
                    }
                } catch (Exception e) {
                    error = "fail:" + "exception msg:" + e.getMessage();
                }
            } else {
                String body = "";
                // The error body is read on a best-effort basis; a failed read leaves it empty
                // rather than hiding the status code.
                try {
                    body = response.body().string();
                } catch (Exception ignore) {
                }
                // Produces text such as "fail:response msg:code = 404,msg =Not Found,body=...".
                error = "fail:" + "response msg:" + "code = " + response.code() + ",msg =" + response.message() + ",body=" + body;
            }


            if (error != null) {
                callback.onError(error);
                return;
            }
        }
    }

    /**
     * A chainable wrapper around a HashMap: put returns this, and getParams returns the live map
     * rather than a snapshot.
     */
    public static class HttpParams {
        Map<String, String> params = new HashMap<>();

        public Map<String, String> getParams() {
            return this.params;
        }

        public HttpParams put(String key, String value) {
            params.put(key, value);
            return this;
        }

    }

    /**
     * execute reads the fields directly, not through the getters, and may overwrite url.
     */
    public static class HttpRequest {
        private String url;
        private Map<String, String> headers;
        private HttpMethod method = HttpMethod.GET;
        private Map<String, String> params;
        /**
         * Computed once in the constructors from url and params. setUrl and setParams do not
         * refresh it, and execute never reads it.
         */
        private String fullUrl;

        public HttpRequest(String url){
            // A GET request with no headers and no params, so fullUrl equals url.
            this(url,null,(Map<String, String>) null,HttpMethod.GET);
        }

        public HttpRequest(String url, Map<String, String> headers, Map<String, String> params, HttpMethod method) {
            this.url = url;
            this.headers = headers;
            this.params = params;
            this.method = method;
            this.fullUrl = appendParams(url, params);
        }

        public HttpRequest(String url, Map<String, String> headers, Map<String, String> params, byte[] body, HttpMethod method) {
            this.url = url;
            this.headers = headers;
            this.params = params;
            this.body = body;
            this.method = method;
            this.fullUrl = appendParams(url, params);
        }

        public HttpRequest(String url, Map<String, String> headers, byte[] body, HttpMethod method) {
            this.url = url;
            this.headers = headers;
            this.body = body;
            this.method = method;
            // This constructor takes no params, so fullUrl is the bare url.
            this.fullUrl = url;
        }

        public String getFullUrl() {
            return fullUrl;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public HttpMethod getMethod() {
            return method;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public String getUrl() {
            return url;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        public void setMethod(HttpMethod method) {
            this.method = method;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * The raw bytes for a POST. When set, execute sends them as the body and moves params into
         * the query string.
         */
        private byte[] body;
    }

    /**
     * Both factories return a new, empty HttpParams; neither shares state with earlier calls.
     */
    public static HttpParams createParams() {
        return new HttpParams();
    }

    public static HttpParams createBuilder() {
        return new HttpParams();
    }
}
