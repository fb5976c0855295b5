/*
 * Casts an untyped value to String and delivers it to onResult.
 */
package cn.norrovia.utils;

public final class StringCallbackUtil {

    public static void dispatch(final HttpUtils.HttpCallback.StringCallback callback, Object value) {
        callback.onResult((String) value);
    }
}
