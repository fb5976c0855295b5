/*
 * Handles a failed purchase-intent request. An already-owned product triggers an
 * undelivered-purchase query instead of a failure report; a missing agreement or a missing login
 * reports the failure and then tries the status resolution under request code 1003 or 1002; any
 * other code reports a failure with its number. Exceptions that are not IapApiException produce no
 * callback at all.
 */
package cn.norrovia.module.sdk;

import android.content.IntentSender;

import cn.norrovia.base.Logger;
import cn.norrovia.utils.ULTool;

import app.event.DefaultEventBus;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.support.api.client.Status;

class PayFailureListener implements OnFailureListener {
    final PayEnvReadyListener envReadyListener;

    PayFailureListener(PayEnvReadyListener envReadyListener) {
        this.envReadyListener = envReadyListener;
    }

    @Override
    public void onFailure(Exception e) {
        if (e instanceof IapApiException) {
            IapApiException exception = (IapApiException) e;
            int statusCode = exception.getStatusCode();
            Status status = exception.getStatus();
            Logger.info("ULHuaweiSdk", "支付失败：" + exception.getStatusCode());
            Logger.info("ULHuaweiSdk", "支付失败:" + exception);
            // 60051 skips the switch; 60055 returns from inside the switch after its resolution
            // attempt; 60050 breaks out to the not-signed-in handling below; every other code
            // returns after its failure report.
            if (statusCode != 60051) {
                switch (statusCode) {
                    case 60055:
                        Logger.info("ULHuaweiSdk", "用户未同意支付协议");
                        this.envReadyListener.helper.payCallback.onPayFailed(HuaweiSdkHelper.payParams,HuaweiSdkHelper.stopDispatch);
                        DefaultEventBus.getInstance().postEvent("eventOpenHuaweiPayCallBack", "NOT ACCEPT AGREEMENT");
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(this.envReadyListener.activity, 1003);
                                return;
                            } catch (IntentSender.SendIntentException exp) {
                                exp.printStackTrace();
                                return;
                            }
                        } else {
                            return;
                        }
                    case 60050:
                        break;
                    default:
                        this.envReadyListener.helper.payCallback.onPayFailed(HuaweiSdkHelper.payParams,HuaweiSdkHelper.stopDispatch);
                        DefaultEventBus.getInstance().postEvent("eventOpenHuaweiPayCallBack", "statusCode=" + exception.getStatusCode());
                        return;
                }
            } else {
                Logger.info("ULHuaweiSdk", "商品已拥有");
                // Owned purchases are fetched with isReissue false, so the pending purchase is
                // delivered at once through processPurchaseData and no failure is reported for
                // this request.
                this.envReadyListener.helper.queryUndeliveredPurchases(false, this.envReadyListener.activity);
                return;
            }
            Logger.info("ULHuaweiSdk", "用户未登录");
            ULTool.showToast(this.envReadyListener.activity, "请登录之后再请求支付");
            DefaultEventBus.getInstance().postEvent("eventOpenHuaweiPayCallBack", "NOT LOGIN");
            this.envReadyListener.helper.payCallback.onPayFailed(HuaweiSdkHelper.payParams,HuaweiSdkHelper.stopDispatch);
            // Request code 1002 is the same one the sign-in fallback in HuaweiSdkHelper uses.
            if (status.hasResolution()) {
                try {
                    status.startResolutionForResult(this.envReadyListener.activity, 1002);
                } catch (IntentSender.SendIntentException exp) {
                    exp.printStackTrace();
                }
            }
        }
    }
}
