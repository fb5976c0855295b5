// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The purchase data JSON: productId, purchaseToken, orderId, purchaseState (0 = purchased).
 */
public class InAppPurchaseData {
    private final JSONObject data;

    public InAppPurchaseData(String json) throws JSONException {
        data = new JSONObject(json);
    }

    public int getPurchaseState() {
        return data.optInt("purchaseState", -1);
    }

    public String getPurchaseToken() {
        return data.optString("purchaseToken");
    }

    public String getProductId() {
        return data.optString("productId");
    }

    public String getOrderID() {
        return data.optString("orderId");
    }
}
