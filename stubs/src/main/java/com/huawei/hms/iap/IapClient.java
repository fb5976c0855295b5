// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in billing service. The checkout answers unpaid (cancelled) and nothing is owned,
 * unless a test hands over a paid purchase: then the checkout answers with it and it stays owned
 * until consumed.
 */
public class IapClient {
    private static String purchaseData;
    private static String signature;
    private static String algorithm;

    /**
     * The test's call: a paid purchase (purchase data JSON, its signature, the signature
     * algorithm); null data takes it away.
     */
    public static void setPaidPurchase(String data, String dataSignature, String signatureAlgorithm) {
        purchaseData = data;
        signature = dataSignature;
        algorithm = signatureAlgorithm;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return new Task<>(new IsEnvReadyResult(), null);
    }

    /**
     * The checkout screen for the request; the caller opens it through the status.
     */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return new Task<>(new PurchaseIntentResult(new Status(0, req.checkout)), null);
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        return createPurchaseIntent(req);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (purchaseData == null) {
            return new PurchaseResultInfo(60000, "cancelled", null, null, null);
        }
        return new PurchaseResultInfo(0, "success", purchaseData, signature, algorithm);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        if (purchaseData != null) {
            data.add(purchaseData);
            signatures.add(signature);
        }
        return new Task<>(new OwnedPurchasesResult(data, signatures, algorithm), null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        // The request's token is ignored: any consume clears the one held purchase, where HMS
        // consumes only the token's purchase.
        purchaseData = null;
        return new Task<>(new ConsumeOwnedPurchaseResult(), null);
    }
}
