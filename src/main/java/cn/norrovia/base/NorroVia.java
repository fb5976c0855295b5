package cn.norrovia.base;

import android.app.Application;

/**
 * The application the SDK runs in, taken from the activity at init.
 */
public class NorroVia {
    /**
     * Set by NorroViaManager.init and null until then.
     */
    static Application application;

    public static Application getApplication() {
        return application;
    }
}
