/*
 * Shows a Huawei banner ad at the bottom of the current activity and reports load, show and close
 * results through AdvCallbacks. initAdv builds the views once: a shared full-screen RelativeLayout
 * added over the activity content, a hidden per-object FrameLayout aligned bottom-center in it,
 * and a PPSBannerView configured with refresh interval, size, ad id and a listener. showAdv checks
 * the initialized flag and loadState, shows the container, marks a pending show and starts a load.
 * The listener's onAdLoaded or onAdFailedToLoad then completes or fails that pending show.
 * onDestroy detaches the views on the UI thread and clears initialized, so a later initAdv
 * rebuilds them.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norrovia.base.Logger;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.AdvReporter;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;

public class ULAdvHuaweiBanner extends ULAdvObjectBase {

    private static final String TAG = "ULAdvHuaweiBanner";

    private boolean initialShowDone = false;

    /**
     * True from showAdv until the next load result, and it decides whether that result counts as
     * the outcome of the show request.
     */
    private boolean pendingShow = false;

    /**
     * Static, so one layer is shared by all banner instances. It is created and added to the
     * activity by the first initAdv, and removeBannerViews does not clear it.
     */
    private static RelativeLayout bannerLayer;

    private FrameLayout bannerContainer;

    private PPSBannerView bannerView;

    /**
     * 构造方法
     *
     * @param id id
     */
    public ULAdvHuaweiBanner(String id) {
        // Example: id "123" gives the key "ULAdvHuaweiBanner_123", which is what ULAdvHuawei's
        // "Banner" listener looks up.
        super(id, cn.norrovia.base.adv.AdvCallbacks.AdvType.banner.name(), String.format("%s%s%s", ULAdvHuaweiBanner.class.getSimpleName(), "_", id));
        setSdkName(ULAdvHuawei.HUAWEI_ADV_NAME);
    }

    @Override
    protected void loadAdv() {
        // Needs bannerView, so initAdv must have run and the views must not have been removed
        // since.
        bannerView.loadAd();
    }

    @Override
    public String getInfo(String moduleClassName) {
        return null;
    }

    @Override
    public String getModuleName() {
        return ULAdvHuawei.class.getSimpleName();
    }

    @Override
    public String getExtraInfo(String key) {
        return null;
    }

    @Override
    public JsonObject processRequest(JsonObject jsonObject) {
        return null;
    }

    @Override
    public void setTestMode(boolean isTest) {
        // Switching test mode off only updates the flag; it does not tear down views built
        // earlier.
        testMode = isTest;
        if (isTest) {
            initAdv();
        }
    }

    /**
     * Hiding happens only while the object is marked showing, which is why closeAdv calls this
     * before setShowing(false); reversing that order would leave the banner visible.
     */
    private void hideAllViews() {
        if (null != bannerContainer) {
            if (isShowing()) {
                bannerContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A successful show is reported twice, once as a show and once as a reward, both with the
     * current show data.
     */
    private void reportShowSuccess() {
        cn.norrovia.base.adv.AdvCallbacks.reportShow(getAdvKey(), "展示广告成功", getShowData());
        cn.norrovia.base.adv.AdvCallbacks.reportReward(getAdvKey(), "展示广告成功", null, getShowData());
    }

    @Override
    protected void initAdv() {
        // With no activity, nothing is built and initialized stays false, so later showAdv calls
        // fail with "adv not init".
        final Activity activity = NorroViaManager.getActivity();
        if (null == activity) {
            return;
        }
        // The initialized flag makes any later call do nothing until the views are released.
        if (initialized) {
            return;
        }
        initialized = true;

        // 1 is not one of the two states, 2 and 3, that showAdv turns away.
        setLoadState(1);

        AdvReporter.getInstance().report(
                AdvReporter.getInstance().buildEvent(TAG, "initAdv", getAdvId())
        );

        // Refresh interval from config, 60 when unset, passed unchanged to setBannerRefresh.
        int bannerAutoRefreshTime = ULTool.getConfigInt(
                "i_sdk_adv_huawei_banner_refresh_interval",
                60);
        if (null == bannerLayer) {
            bannerLayer = new RelativeLayout(activity);
            activity.addContentView(
                    bannerLayer,
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT)
            );
        }
        bannerContainer = new FrameLayout(activity);
        RelativeLayout.LayoutParams bannerParams;
        // In landscape the width is the screen's short side, so the banner is no wider than it
        // would be in portrait; in portrait it spans the layer.
        if (ULTool.isLandscape(activity)) {
            bannerParams = new RelativeLayout.LayoutParams(ULTool.getScreenShortSide(activity), RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerLayer.addView(bannerContainer, bannerParams);
        bannerView = new PPSBannerView(activity);
        bannerContainer.addView(bannerView);
        // The container starts hidden; only showAdv and a pending onAdLoaded make it visible.
        bannerContainer.setVisibility(View.GONE);

        bannerView.setBannerRefresh(bannerAutoRefreshTime);
        bannerView.setBannerSize(BannerSize.BANNER);
        bannerView.setAdId(getAdvId());
        bannerView.setAdListener(new BannerAdListener() {
            @Override
            public void onAdClosed() {
                Logger.info(TAG, "onAdClosed");
                AdvReporter.getInstance().report(
                        AdvReporter.getInstance().buildEvent(TAG, "initAdv", "onAdClosed", getAdvId())
                );
                // Closing from the SDK clears the showing flag and reports the close but leaves
                // the container's visibility as it is.
                setShowing(false);
                cn.norrovia.base.adv.AdvCallbacks.reportAdvClose(getAdvKey(), getShowData());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String err = "code=" + errorCode;
                Logger.error(TAG, "onAdFailedToLoad:" + err);
                AdvReporter.getInstance().report(
                        AdvReporter.getInstance().buildEvent(TAG, "initAdv", "onAdFailedToLoad", getAdvId(), err)
                );
                // Kept so that showAdv can pass this text as the failure reason when loadState is
                // 3.
                errorMessage = err;
                // A load failure is reported as a show failure only while a show is pending.
                // Refresh failures just record errorMessage.
                if (ULAdvHuaweiBanner.this.pendingShow) {
                    ULAdvHuaweiBanner.this.pendingShow = false;
                    ULAdvHuaweiBanner.this.hideAllViews();
                    setShowing(false);
                    onShowFailed(getShowData(), err);
                }
            }

            @Override
            public void onAdLoaded() {
                Logger.info(TAG, "onAdLoaded");
                AdvReporter.getInstance().report(
                        AdvReporter.getInstance().buildEvent(TAG, "initAdv", "onAdLoaded", getAdvId())
                );
                cn.norrovia.base.adv.AdvCallbacks.reportLoadSuccess(getAdvKey());
                // Example: showAdv sets showing and pendingShow, then loads; onAdLoaded clears
                // pendingShow, shows the container and reports success. Later refresh loads find
                // pendingShow false and report only the load, while loads that arrive when not
                // showing are reported as cached.
                if (isShowing()) {
                    if (ULAdvHuaweiBanner.this.pendingShow) {
                        ULAdvHuaweiBanner.this.pendingShow = false;
                        bannerContainer.setVisibility(View.VISIBLE);
                        reportShowSuccess();
                    }
                } else {
                    cn.norrovia.base.adv.AdvCallbacks.onAdvCached(getAdvKey(), cn.norrovia.base.adv.AdvCallbacks.MSG_CACHED, getShowData());
                }
            }
        });
    }

    @Override
    public void onInitModule() {

    }

    @Override
    protected void onAdvResume() {

        // initAdv returns at once when already initialized, so each resume only rebuilds views
        // after onDestroy has cleared them.
        initAdv();
    }

    @Override
    protected void onAdvPause() {
    }

    @Override
    public void showAdv(JsonObject jsonObject) {
        // Without initialized, bannerView and bannerContainer may be null, so the show fails
        // before touching them.
        if (!initialized) {
            Logger.error(TAG, "sdk初始化失败或未初始化");
            sendEvent("eventShowHuaweiAdvCallBack", "sdk初始化失败或未初始化");
            onShowFailed(jsonObject, "adv not init");
            return;
        }
        // In these states the show fails at once.
        if (loadState == 2) {
            Logger.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
            sendEvent("eventShowHuaweiAdvCallBack", "adv is loading");
            onShowFailed(jsonObject, "adv is loading");
            return;
        }
        if (loadState == 3) {
            Logger.error(TAG, "广告未加载就绪,直接跳过当前广告展示");
            sendEvent("eventShowHuaweiAdvCallBack", errorMessage);
            onShowFailed(jsonObject, errorMessage);
            return;
        }
        // The show data is stored before the load starts, so the listener's callbacks report with
        // this request's data.
        setShowData(jsonObject);//设置结构体

        cn.norrovia.base.adv.AdvCallbacks.notifyShowStart(getAdvKey());

        initialShowDone = false;
        pendingShow = true;
        AdvReporter.getInstance().report(
                AdvReporter.getInstance().buildEvent(TAG, "showAdv", getAdvId())
        );
        setShowing(true);
        // Raises the shared layer above any content views added to the activity after it.
        bannerLayer.bringToFront();
        bannerContainer.setVisibility(View.VISIBLE);
        // The load result arrives through the BannerAdListener set in initAdv, which completes or
        // fails this pending show.
        loadAdv();
    }

    @Override
    public void closeAdv(JsonValue jsonValue) {
        AdvReporter.getInstance().report(
                AdvReporter.getInstance().buildEvent(TAG, "closeAdv", getAdvId())
        );
        //关闭广告
        hideAllViews();
        setShowing(false);
        // The close is reported both as an ad event and as a result sent back for jsonValue with
        // code 1.
        cn.norrovia.base.adv.AdvCallbacks.reportAdvClose(getAdvKey(), getShowData());
        cn.norrovia.base.adv.AdvCallbacks.sendCloseResult(jsonValue, 1, "关闭广告");
    }

    private void removeBannerViews() {
        Activity activity = NorroViaManager.getActivity();
        // Views may only be detached on the UI thread. The fields and the initialized flag are
        // cleared there too, so the next initAdv rebuilds them.
        activity
                .runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != bannerContainer) {
                            // Both calls are made to empty the container before it is detached
                            // from its parent.
                            bannerContainer.removeAllViews();
                            bannerContainer.removeAllViewsInLayout();
                            ViewGroup parent = (ViewGroup) bannerContainer.getParent();
                            if (null != parent) {
                                parent.removeView(bannerContainer);
                            }
                            bannerContainer = null;
                        }
                        bannerView = null;
                        // Clearing the flag here, after the views are gone, is what lets the next
                        // initAdv or onAdvResume build a new container and banner view.
                        initialized = false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        removeBannerViews();
    }

}
