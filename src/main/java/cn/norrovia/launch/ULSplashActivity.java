package cn.norrovia.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.AdvHelper;
import cn.norrovia.base.adv.AdvObject;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * The launcher activity: it starts the SDK and stays the game's activity, handing its lifecycle
 * and activity results to the SDK. At start it shows the splash ad the configuration names
 * ("s_sdk_splash_adv_key", an ad registry key), if any, until that ad ends the splash.
 */
public class ULSplashActivity extends Activity {
    public static ULSplashActivity instance;
    private static boolean advShown;
    private static boolean splashPending;
    /**
     * Child count of the content view before the splash ad adds its views; finishSplash removes
     * everything from this index on.
     */
    private static int splashViewIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        NorroViaManager.init(this);
        AdvObject splash = AdvHelper.getAdvObject(ULTool.getConfigString("s_sdk_splash_adv_key", ""));
        if (splash != null) {
            // Taken before showAdv, so any views the ad adds land at this index or after it.
            splashViewIndex = ((ViewGroup) findViewById(android.R.id.content)).getChildCount();
            // Set before showAdv, so an ad that calls back at once already finds the splash
            // pending.
            splashPending = true;
            splash.showAdv(new JsonObject());
        }
    }

    /**
     * A splash ad tells whether it appeared on screen.
     */
    public static void setAdvShown(boolean shown) {
        advShown = shown;
    }

    /**
     * Whether the activity waits for a splash ad to end the splash.
     */
    public static boolean hasSplashCallback() {
        return splashPending;
    }

    /**
     * Ends the splash: the views the splash put on the activity come off, and the game goes on on
     * this activity. byAdv: the splash ad ended it.
     */
    public static void finishSplash(boolean byAdv) {
        splashPending = false;
        ViewGroup content = instance.findViewById(android.R.id.content);
        // Every child from the saved index up is removed, including views added by anything else
        // after the splash began; a count of 0 removes nothing.
        content.removeViews(splashViewIndex, content.getChildCount() - splashViewIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        NorroViaManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NorroViaManager.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NorroViaManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NorroViaManager.onWindowFocusChanged(hasFocus);
    }
}
