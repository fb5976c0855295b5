/*
 * Maps a Huawei INativeAd onto the framework's NativeItem contract. The getters read the title,
 * description, icon, first image, call-to-action, label and video URL from the ad. bindView
 * attaches the ad to a layout supplied by a subclass: it drives an optional NativeVideoView,
 * registers the ad with the PPSNativeView found by getNativeViewId, forwards clicks and status
 * changes to the AdInteractionListener, and styles and registers a download button when the layout
 * has one. The video view found there is kept so that pause, resume and destroy can act on it;
 * these have no effect until bindView has run.
 */
package cn.norrovia.module.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.norrovia.base.Logger;
import cn.norrovia.base.adv.NativeItem;
import cn.norrovia.utils.ResourceHelper;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.VideoInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.AppDownloadButtonStyle;
import com.huawei.openalliance.ad.views.NativeVideoView;
import com.huawei.openalliance.ad.views.PPSNativeView;

import java.util.List;

/**
 * 华为原生广告
 */
public abstract class HuaweiNativeItem extends NativeItem<INativeAd> {

    private static final String TAG = "ULAdvHuaweiNativeItem";

    /**
     * Set only in bindView when the layout holds a video view; it is null before binding and after
     * destroy, and then pause and resume do nothing.
     */
    private NativeVideoView videoView;
    /**
     * Once the SDK reports a stop, resume no longer restarts playback.
     */
    private boolean videoStopped = false;   // 标记视频已停止

    @Override
    public Object getAdLogo(INativeAd item) {
        return null;
    }

    @Override
    public int getLogoViewId() {
        return 0;
    }

    @Override
    public void destroy() {
        // Playback is stopped before the view is destroyed, and the reference is dropped so later
        // pause or resume calls do nothing.
        if (videoView != null) {
            videoView.stop();
            videoView.destroyView();
            videoView = null;
        }
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void resume() {
        // A video the SDK has stopped is not restarted by a lifecycle resume.
        if (videoView != null && !videoStopped) {
            videoView.play();
        }
    }

    @Override
    public ViewGroup getContainerView() {
        return null;
    }

    @Override
    public String getAdLabel(INativeAd item) {
        return item.getLabel();
    }

    @Override
    public String getDescription(INativeAd item) {
        return item.getDescription();
    }

    @Override
    public String getIconUrl(INativeAd item) {
        // Returns null when the ad has no icon.
        ImageInfo icon = item.getIcon();
        if (icon != null) {
            return icon.getUrl();
        }
        return null;
    }

    @Override
    public void bindView(final ViewGroup parent, final AdInteractionListener listener) {
        INativeAd nativeAd = getAd();
        // 布局中有视频控件时初始化华为视频
        if (getVideoViewId() > 0) {
            // The id must be positive and the view must exist in parent; if it is absent, binding
            // goes on without video.
            videoView = parent.findViewById(getVideoViewId());
            if (videoView != null) {
                videoView.setNativeAd(nativeAd);
                videoView.setVideoEventListener(new NativeVideoView.VideoEventListener() {
                    @Override
                    public void onControlPanelHide(boolean b, int i) {
                        Logger.info(TAG, "onControlPanelHide");
                    }

                    @Override
                    public void onControlPanelShow(boolean b, int i) {
                        Logger.info(TAG, "onControlPanelShow");
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.info(TAG, "onVideoComplete");
                        // 实现视频循环播放
                        videoView.play();
                    }

                    @Override
                    public void onVideoMute(boolean b) {
                        Logger.info(TAG, "onVideoMute");
                    }

                    @Override
                    public void onVideoPause() {
                        Logger.info(TAG, "onVideoPause");
                    }

                    @Override
                    public void onVideoStart() {
                        Logger.info(TAG, "onVideoStart");
                    }

                    @Override
                    public void onVideoStop() {
                        Logger.info(TAG, "onVideoStop");
                        videoStopped = true;
                    }

                });
                // Playback starts as soon as the view is bound, without waiting for resume.
                videoView.play();
            }
        }

        // 开启自动下载
        nativeAd.setAutoDownloadApp(true);

        PPSNativeView ppsNativeView = parent.findViewById(getNativeViewId());
        // With a video view, the ad is registered together with it; otherwise the ad is registered
        // alone.
        if (videoView != null) {
            ppsNativeView.register(nativeAd, videoView);
        } else {
            ppsNativeView.register(nativeAd);
        }

        ppsNativeView.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
            @Override
            public void onClick(View view) {
                Logger.info(TAG, "bindData:onClick");
                if (listener != null) {
                    // The listener may be null, and then clicks are only logged.
                    listener.onClick();
                }
            }
        });

        ppsNativeView.setOnNativeAdStatusChangedListener(new PPSNativeView.OnNativeAdStatusChangedListener() {
            @Override
            public void onStatusChanged() {
                Logger.info(TAG, "bindData:onStatusChanged");
                if (listener != null) {
                    listener.onStatusChanged();
                }
            }
        });

        // 尝试注册华为下载按钮
        AppDownloadButton downloadButton = parent.findViewById(ResourceHelper.getViewId(parent.getContext(), "ul_native_ad_button"));
        if (downloadButton != null) {
            // The custom style is applied before registration, so the button uses the named
            // drawable with white text.
            downloadButton.setAppDownloadButtonStyle(new DownloadButtonStyle(parent.getContext()));
            // If registration fails, the button is hidden; if it succeeds, the button is shown and
            // its download status refreshed.
            if (ppsNativeView.register(downloadButton)) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.refreshStatus();
            } else {
                downloadButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getImageUrl(INativeAd item) {
        List<ImageInfo> infos = item.getImageInfos();
        // Only the first image is used; a null or empty list, or a null first entry, gives null.
        if (infos != null && infos.size() > 0) {
            ImageInfo imgInfo = infos.get(0);
            if (imgInfo != null) {
                return imgInfo.getUrl();
            }
        }
        return null;
    }

    @Override
    public String getCallToAction(INativeAd item) {
        return item.getCta();
    }

    @Override
    public String getTitle(INativeAd item) {
        return item.getTitle();
    }

    @Override
    public void bindExtraView(ViewGroup parent, AdInteractionListener listener) {
    }

    @Override
    public String getVideoUrl(INativeAd item) {
        VideoInfo videoInfo = item.getVideoInfo();
        if (videoInfo != null) {
            // Gives the video's download URL, or null for ads without video info.
            return videoInfo.getVideoDownloadUrl();
        }
        return null;
    }

    /**
     * Only the normal state is changed, to the drawable resource named hiad_app_down_btn_normal_hm
     * with white text; other states keep the base style's values.
     */
    class DownloadButtonStyle extends AppDownloadButtonStyle {
        public DownloadButtonStyle(Context context) {
            super(context);
            normalStyle.setBackground(context.getResources().getDrawable(ResourceHelper.getDrawableId(context, "hiad_app_down_btn_normal_hm")));
            normalStyle.setTextColor(Color.WHITE);
        }
    }
}
