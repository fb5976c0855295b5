/*
 * Handles a failed JOS game-service initialization by status code. A network error shows an alert
 * whose button retries initialization, one code exits the game, another retries at once without
 * asking, and any other code offers a choice between exiting and retrying. Exceptions that are not
 * ApiException are only logged.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.Logger;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.utils.ULTool;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.common.ApiException;

class InitFailureListener implements OnFailureListener {
    final Activity activity;
    final HuaweiSdkHelper helper;

    InitFailureListener(HuaweiSdkHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        Logger.info("ULHuaweiSdk", "initTask:onFailure:" + e.getMessage());
        if (e instanceof ApiException) {
            int statusCode = ((ApiException) e).getStatusCode();
            // 7002 gets the "网络异常" alert, 7401 exits, 907135003 re-runs initGameSdk immediately,
            // and every other code gets the exit-or-retry dialog.
            if (statusCode != 7002) {
                if (statusCode == 7401) {
                    NorroViaManager.exitGame();
                } else if (statusCode != 907135003) {
                    ULTool.showChoiceDialog(this.activity, "提示", "华为游戏服务初始化失败,是否重试？", "退出", "是", new ExitClickListener(this), new InitRetryClickListener(this));
                } else {
                    this.helper.initGameSdk(this.activity);
                }
            } else {
                ULTool.showAlertDialog(this.activity, "提示", "网络异常", "确定", new NetworkRetryListener(this));
            }
        }
    }
}
