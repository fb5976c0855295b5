package cn.norrovia.base.lifecycle;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * An ad object that wants the game activity's lifecycle callbacks.
 */
public interface ULLifecycleListener {
    /**
     * Has no onDestroy, unlike ActivityLifecycle, so implementers hear nothing of the activity
     * ending through this interface.
     */
    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onBackPressed();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onWindowFocusChanged(boolean hasFocus);

    void onConfigurationChanged(Configuration newConfig);

    void onAttachedToWindow();
}
