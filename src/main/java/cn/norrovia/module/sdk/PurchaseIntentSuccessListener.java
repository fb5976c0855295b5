/*
 * Checks the signature of a successful purchase-intent result and then launches the payment page
 * through the result's status resolution under request code 4001, whose outcome is expected to
 * reach handlePayResult. A failed signature check, a status with no resolution, or a failed launch
 * reports a failed payment.
 */
package cn.norrovia.module.sdk;

import android.content.IntentSender;
import android.text.TextUtils;

import cn.norrovia.base.Logger;

import app.event.DefaultEventBus;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

class PurchaseIntentSuccessListener implements OnSuccessListener<PurchaseIntentResult> {
    final PayEnvReadyListener envReadyListener;

    PurchaseIntentSuccessListener(PayEnvReadyListener envReadyListener) {
        this.envReadyListener = envReadyListener;
    }

    @Override // com.huawei.hmf.tasks.OnSuccessListener
    public void onSuccess(PurchaseIntentResult result) {
        String inAppPurchaseData = result.getPaymentData();
        String inAppPurchaseDataSignature = result.getPaymentSignature();
        // When either the payment data or its signature is empty, the signature check is skipped
        // and the flow goes on to launch the page; only present data that fails verification takes
        // the failure path below.
        if (TextUtils.isEmpty(inAppPurchaseData) || TextUtils.isEmpty(inAppPurchaseDataSignature) || CipherUtil.verifySignature(inAppPurchaseData, inAppPurchaseDataSignature, HuaweiSdkHelper.payPublicKey, result.getSignatureAlgorithm())) {
            Logger.info("ULHuaweiSdk", "验签成功");
            Status status = result.getStatus();
            if (status.hasResolution()) {
                try {
                    status.startResolutionForResult(this.envReadyListener.activity, 4001);
                    // The return on a successful launch is the only way this method ends without
                    // reporting a failure.
                    return;
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
            this.envReadyListener.helper.payCallback.onPayFailed(HuaweiSdkHelper.payParams,HuaweiSdkHelper.stopDispatch);
            DefaultEventBus.getInstance().postEvent("eventOpenHuaweiPayCallBack", "启动支付页面失败");
            return;
        }
        Logger.info("ULHuaweiSdk", "未验签成功");
        this.envReadyListener.helper.payCallback.onPayFailed(HuaweiSdkHelper.payParams,HuaweiSdkHelper.stopDispatch);
        DefaultEventBus.getInstance().postEvent("eventOpenHuaweiPayCallBack", "支付初始验签失败");
    }
}
