/*
 * Casts an untyped value to bytes and hands it to onBytes.
 */
package cn.norrovia.utils;

public final class BytesCallbackUtil {

    public static void dispatch(final HttpUtils.HttpCallback.BytesCallback callback, Object value) {
        callback.onBytes((byte[]) value);
    }
}
