/*
 * Casts an untyped value to JsonValue and delivers it through the callback's onResult.
 */
package cn.norrovia.utils;

import com.eclipsesource.json.JsonValue;

public final class JsonCallbackUtil {

    public static void dispatch(final HttpUtils.HttpCallback.JsonCallback callback, Object value) {
        callback.onResult((JsonValue) value);
    }
}
