package cn.norrovia.base.adv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Plain view building for ad views.
 */
public class ViewHelper {

    /**
     * A view of the given class, built with its (Context) constructor.
     */
    public static View createView(Context context, Class<? extends View> viewClass) {
        try {
            // Needs a public constructor taking only a Context. A missing one, or one that throws,
            // becomes IllegalArgumentException with the cause kept.
            return viewClass.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot build " + viewClass.getName(), e);
        }
    }

    public static ViewGroup.LayoutParams createLayoutParams(int width, int height) {
        return new ViewGroup.LayoutParams(width, height);
    }
}
