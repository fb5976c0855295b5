/*
 * Runs once the payment environment is ready: it reads the pending order from the helper's static
 * payParams, caches it for later matching, and starts a purchase intent. A PMS-mode order with a
 * configured payCode uses a product-id-only request; any other order uses a priced request built
 * from the pay config. Success and failure of the intent go to PurchaseIntentSuccessListener and
 * PayFailureListener.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.text.TextUtils;

import cn.norrovia.utils.JsonUtil;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;

import java.text.DecimalFormat;

class PayEnvReadyListener implements OnSuccessListener<IsEnvReadyResult> {
    final Activity activity;
    final HuaweiSdkHelper helper;

    PayEnvReadyListener(HuaweiSdkHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onSuccess(IsEnvReadyResult result) {
        ULTool.showToast(this.activity, "调起支付可能稍慢，请耐心等待");
        String proId = JsonUtil.getString(HuaweiSdkHelper.payParams, "payId", "");
        // Stored statically so that every later PayCallback call for this order, in any of the
        // listener classes, passes the same flag.
        HuaweiSdkHelper.stopDispatch = JsonUtil.getBoolean(HuaweiSdkHelper.payParams, "isStopDispatch", false);
        JsonObject payDict = JsonUtil.getObject(helper.huaweiModule.getPayInfoConfig(), proId, null);
        String payCode = JsonUtil.getString(payDict, "payCode", "");
        Task<PurchaseIntentResult> task;
        if (helper.huaweiModule.isPayPmsMode() && !TextUtils.isEmpty(payCode)) {
            // The order is cached before the intent starts, under the same id sent in the request,
            // so processPurchaseData can later find it through the purchase's product id.
            helper.cachePayInfo(this.activity, payCode, HuaweiSdkHelper.payParams.toString());
            PurchaseIntentReq req = helper.buildPurchaseIntentReq(payCode);
            task = Iap.getIapClient(this.activity).createPurchaseIntent(req);
        } else {
            helper.cachePayInfo(this.activity, proId, HuaweiSdkHelper.payParams.toString());
            String proName = JsonUtil.getString(payDict, "proName", "");
            // Config price divided by 100, raised to 0.01 when zero, negative or missing: "600"
            // becomes 6.0 and is formatted as "6.00", "50" becomes "0.50", and "0" becomes "0.01";
            // a non-numeric price throws NumberFormatException.
            float price = Float.parseFloat(JsonUtil.getString(payDict, "price", "0")) / 100.0f;
            if (price <= 0.0f) {
                price = 0.01f;
            }
            String proPrice = new DecimalFormat("######0.00").format(price);
            PurchaseIntentWithPriceReq priceReq = HuaweiSdkHelper.getInstance().buildPurchaseIntentWithPriceReq(proId, proName, proPrice, HuaweiSdkHelper.payGameFlag);
            task = Iap.getIapClient(this.activity).createPurchaseIntentWithPrice(priceReq);
        }
        task.addOnSuccessListener(new PurchaseIntentSuccessListener(this)).addOnFailureListener(new PayFailureListener(this));
    }
}
