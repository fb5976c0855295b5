// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hms.jos.games.buoy;

/**
 * The floating button over the game.
 */
public class BuoyClient {
    private static boolean shown;

    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }

    public static boolean isShown() {
        return shown;
    }
}
