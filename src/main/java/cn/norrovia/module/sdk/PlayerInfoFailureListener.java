/*
 * Handles a failed player-info fetch after sign-in. For an ApiException it either reruns game SDK
 * initialisation or asks the user whether to retry or exit. The dialog's two buttons are
 * ExitConfirmListener and RetryListener, and each is given this listener so it can reach the
 * ULHuawei, activity and account held here. Exceptions of any other type produce no action.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.Logger;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.utils.ULTool;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;

class PlayerInfoFailureListener implements OnFailureListener {
    final ULHuawei huawei;
    final Activity activity;
    final AuthAccount account;

    PlayerInfoFailureListener(final ULHuawei huawei, Activity activity, AuthAccount account) {
        this.huawei = huawei;
        this.activity = activity;
        this.account = account;
    }

    // 当请求过程中发生异常时，回调此方法
    @Override
    public void onFailure(Exception e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            Logger.error("ULHuawei", "getPlayerInfo:onFailure:code:" + apiException.getStatusCode());
            // Status codes 7400 and 7018 skip the dialog and call initGameSdk again on the
            // manager's current activity, not on the activity stored here.
            if (7400 == apiException.getStatusCode() || 7018 == apiException.getStatusCode()) {
                HuaweiSdkHelper.getInstance().initGameSdk(NorroViaManager.getActivity());
            } else {
                ULTool.showChoiceDialog(NorroViaManager.getActivity(), "提示", "未获取到用户防沉迷信息，是否重新获取？", "退出", "是", new ExitConfirmListener(this), new RetryListener(this));
                apiException.getStatusCode();
            }
        }
    }
}
