package cn.norrovia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in named SharedPreferences.
 */
public class PrefsHelper {
    private static final PrefsHelper instance = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context, String name) {
        // MODE_PRIVATE means only this app reads the file, and each name is a separate file.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String name, String key, String defValue) {
        return prefs(context, name).getString(key, defValue);
    }

    public int getInt(Context context, String name, String key, int defValue) {
        // As with the other getters, a key holding a value of another type throws
        // ClassCastException instead of returning the default.
        return prefs(context, name).getInt(key, defValue);
    }

    public boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return prefs(context, name).getBoolean(key, defValue);
    }

    public void putString(Context context, String name, String key, String value) {
        // apply writes to disk in the background and returns at once. A read in this process right
        // after already sees the new value.
        prefs(context, name).edit().putString(key, value).apply();
    }

    public void putInt(Context context, String name, String key, int value) {
        prefs(context, name).edit().putInt(key, value).apply();
    }

    public void putBoolean(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).apply();
    }

    public void remove(Context context, String name, String key) {
        prefs(context, name).edit().remove(key).apply();
    }
}
