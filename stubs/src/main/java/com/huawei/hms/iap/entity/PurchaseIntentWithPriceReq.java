// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hms.iap.entity;

/**
 * A checkout request that names the product and its price itself.
 */
public class PurchaseIntentWithPriceReq extends PurchaseIntentReq {
    public void setCurrency(String currency) {
        checkout.putExtra("currency", currency);
    }

    public void setSdkChannel(String sdkChannel) {
        checkout.putExtra("sdkChannel", sdkChannel);
    }

    public void setProductName(String productName) {
        checkout.putExtra("productName", productName);
    }

    public void setAmount(String amount) {
        checkout.putExtra("amount", amount);
    }

    public void setServiceCatalog(String serviceCatalog) {
        checkout.putExtra("serviceCatalog", serviceCatalog);
    }

    public void setCountry(String country) {
        checkout.putExtra("country", country);
    }
}
