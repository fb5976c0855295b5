// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

/**
 * The stand-in's checkout intent result carries no payment data of its own, only the screen.
 */
public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    public String getPaymentData() {
        return null;
    }

    public String getPaymentSignature() {
        return null;
    }

    public String getSignatureAlgorithm() {
        return null;
    }

    public Status getStatus() {
        return status;
    }
}
