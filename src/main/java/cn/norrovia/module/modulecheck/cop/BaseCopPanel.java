package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A debug panel: its view is added to MCULManager.getContainer() and removed when it closes.
 */
public abstract class BaseCopPanel {

    public abstract View createView(Activity activity);

    /**
     * The view must still be attached. A detached view has no parent, and this call then throws.
     */
    public void closeView(View view) {
        ((ViewGroup) view.getParent()).removeView(view);
    }
}
