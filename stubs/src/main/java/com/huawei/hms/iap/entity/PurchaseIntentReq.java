// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hms.iap.entity;

import android.content.Intent;

/**
 * A checkout request; its fields are what the stand-in checkout screen shows.
 */
public class PurchaseIntentReq {
    public final Intent checkout = new Intent("com.huawei.hms.iap.CHECKOUT");

    public void setProductId(String productId) {
        checkout.putExtra("productId", productId);
    }

    public void setPriceType(int priceType) {
        checkout.putExtra("priceType", priceType);
    }

    public void setDeveloperPayload(String developerPayload) {
        checkout.putExtra("developerPayload", developerPayload);
    }
}
