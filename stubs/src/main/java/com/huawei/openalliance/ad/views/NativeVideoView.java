// Stand-in for the outside Huawei ads SDK: a native ad's video; play, pause and stop tell its
// listener.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

/**
 * Keeps no ad and plays nothing; play, pause and stop only call the listener, which must be set
 * first.
 */
public class NativeVideoView extends FrameLayout {
    private VideoEventListener listener;

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(INativeAd ad) {
    }

    public void setVideoEventListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public void play() {
        listener.onVideoStart();
    }

    public void pause() {
        listener.onVideoPause();
    }

    public void stop() {
        listener.onVideoStop();
    }

    public void destroyView() {
    }

    public interface VideoEventListener {
        void onControlPanelHide(boolean autoHide, int type);

        void onControlPanelShow(boolean autoShow, int type);

        void onVideoComplete();

        void onVideoMute(boolean muted);

        void onVideoPause();

        void onVideoStart();

        void onVideoStop();
    }
}
