package cn.norrovia.base.lifecycle;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The activity callbacks an ad object receives.
 */
public interface ActivityLifecycle {
    /**
     * onCreate takes no Bundle here, unlike LifecycleListener, so saved state does not reach the
     * implementer.
     */
    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void onAttachedToWindow();
}
