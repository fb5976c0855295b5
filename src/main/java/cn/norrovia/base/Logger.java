/*
 * Writes SDK messages to the Android log at four levels under the caller's tag; log() always uses
 * info level and the fixed tag "NorroVia".
 */
package cn.norrovia.base;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log.
 */
public class Logger {
    private static final String TAG = "NorroVia";

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
