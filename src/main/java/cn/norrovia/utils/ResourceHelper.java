package cn.norrovia.utils;

import android.content.Context;

/**
 * Looks resource ids up by name; an unknown name gives 0.
 */
public class ResourceHelper {

    private static int getId(Context context, String name, String type) {
        // Looks names up as strings at run time, and only in the app's own package. 0 means no
        // such resource and is never a valid id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getArrayId(Context context, String name) {
        return getId(context, name, "array");
    }
}
