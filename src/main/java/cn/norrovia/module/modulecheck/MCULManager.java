package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norrovia.base.NorroViaManager;

/**
 * Holds the layer the debug panels are shown in.
 */
public class MCULManager {
    private static FrameLayout container;

    /**
     * A full-screen layer over the current activity, made on first use.
     */
    public static FrameLayout getContainer() {
        Activity activity = NorroViaManager.getActivity();
        // A new layer is made when the activity has changed. The old layer stays on the old
        // activity's window; only the new one is returned.
        if (container == null || container.getContext() != activity) {
            container = new FrameLayout(activity);
            activity.addContentView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return container;
    }
}
