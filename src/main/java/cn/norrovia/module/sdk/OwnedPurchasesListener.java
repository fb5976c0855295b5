/*
 * Handles the list of purchases that are still owned and not yet consumed. With isReissue set, it
 * builds a message listing each order's id and product name and shows a confirm dialog, and
 * PurchaseItemConfirmListener then redelivers every order. Otherwise each purchase goes straight
 * to processPurchaseData as a fresh delivery. A null or empty list does nothing.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.Logger;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.utils.DialogHelper;
import cn.norrovia.utils.JsonUtil;

import com.eclipsesource.json.JsonObject;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

import org.json.JSONException;

class OwnedPurchasesListener implements OnSuccessListener<OwnedPurchasesResult> {
    final Activity activity;
    final boolean isReissue;
    final HuaweiSdkHelper helper;

    OwnedPurchasesListener(HuaweiSdkHelper helper, boolean isReissue, Activity activity) {
        this.helper = helper;
        this.isReissue = isReissue;
        this.activity = activity;
    }

    @Override
    public void onSuccess(OwnedPurchasesResult result) {
        String inAppPurchaseDataStr;
        String inAppPurchaseDataSignature;
        if (result != null && result.getInAppPurchaseDataList() != null && result.getInAppPurchaseDataList().size() > 0) {
            Logger.info("ULHuaweiSdk", "请求未发商品订单成功:" + result.getInAppPurchaseDataList().size());
            // The confirmation path returns here and leaves delivery to the dialog button, which
            // processes the purchases as reposts.
            if (this.isReissue) {
                StringBuilder sb = new StringBuilder();
                sb.append("您有以下订单未处理，点击后将为您处理：");
                // Entries whose JSON cannot be parsed are only left out of the message; the
                // confirm button still processes every entry of the result.
                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                    InAppPurchaseData data = null;
                    String purchaseDataJson = result.getInAppPurchaseDataList().get(i);
                    try {
                        data = new InAppPurchaseData(purchaseDataJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }
                    String productId = data.getProductId();
                    String payInfo = this.helper.getCachedPayInfo(this.activity, productId);
                    JsonObject jsonObject = null;
                    try {
                        jsonObject = JsonObject.readFrom(payInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String orderID = data.getOrderID();
                    // The product name is found in two steps: the cached order JSON for the
                    // product id gives its payId, and the pay config entry for that payId gives
                    // "proName". If either step is missing, the name is empty.
                    JsonObject proData = JsonUtil.getObject(this.helper.huaweiModule.getPayInfoConfig(), JsonUtil.getString(jsonObject, "payId", ""), null);
                    sb.append(String.format("\n华为订单号：\n【%s】\n商品名：【%s】", orderID, JsonUtil.getString(proData, "proName", "")));
                }
                DialogHelper.getInstance().showSimpleDialog(NorroViaManager.getActivity(), sb.toString(), "确定", new PurchaseItemConfirmListener(this, result));
                return;
            }
            // The data and signature lists are read at the same index, so entry i of one must
            // belong to entry i of the other; isRepost is false, so each outcome goes to
            // PayCallback with the current payParams.
            for (int i2 = 0; i2 < result.getInAppPurchaseDataList().size(); i2++) {
                inAppPurchaseDataStr = result.getInAppPurchaseDataList().get(i2);
                inAppPurchaseDataSignature = result.getInAppSignature().get(i2);
                this.helper.processPurchaseData(this.activity, false, inAppPurchaseDataStr, inAppPurchaseDataSignature, result.getSignatureAlgorithm());
            }
        }
    }
}
