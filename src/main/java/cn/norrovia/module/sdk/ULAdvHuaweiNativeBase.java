package cn.norrovia.module.sdk;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.base.adv.ULAdvObjectBase;

/**
 * Base of the Huawei native ad objects: loads go through reloadAdv, which marks the state loading,
 * and a failed load is retried a while later.
 */
public abstract class ULAdvHuaweiNativeBase extends ULAdvObjectBase {
    public ULAdvHuaweiNativeBase(String advId, String advType, String advKey) {
        super(advId, advType, advKey);
    }

    protected void reloadAdv() {
        // State 2 (loading) is set before loadAdv, so a callback from the load finds loading, not
        // an earlier state.
        setLoadState(2);
        loadAdv();
    }

    protected void retryLoadAdv() {
        // Retries through reloadAdv, not loadAdv as handleLoadFailed does, so the state is set
        // back to loading first.
        new Handler(Looper.getMainLooper()).postDelayed(this::reloadAdv, RETRY_DELAY_MILLIS);
    }
}
