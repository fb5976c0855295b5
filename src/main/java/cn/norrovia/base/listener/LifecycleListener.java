package cn.norrovia.base.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * The activity callbacks an ad object receives.
 */
public interface LifecycleListener {
    /**
     * savedInstanceState is null on a fresh start and holds the saved state when the activity is
     * recreated.
     */
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onTouchEvent(MotionEvent event);
}
