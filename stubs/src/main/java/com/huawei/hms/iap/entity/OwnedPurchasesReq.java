// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public void setPriceType(int priceType) {
    }
}
