/*
 * Redelivers every owned purchase when the user confirms the dialog built by
 * OwnedPurchasesListener, passing each one to processPurchaseData with isRepost true, which
 * reports the result to the server instead of to PayCallback.
 */
package cn.norrovia.module.sdk;

import android.view.View;

import cn.norrovia.utils.DialogHelper;

import com.huawei.hms.iap.entity.OwnedPurchasesResult;

class PurchaseItemConfirmListener implements DialogHelper.ButtonClickListener {
    final OwnedPurchasesResult result;
    final OwnedPurchasesListener ownedPurchasesListener;

    PurchaseItemConfirmListener(OwnedPurchasesListener ownedPurchasesListener, OwnedPurchasesResult ownedPurchasesResult) {
        this.ownedPurchasesListener = ownedPurchasesListener;
        this.result = ownedPurchasesResult;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < this.result.getInAppPurchaseDataList().size(); i++) {
            String inAppPurchaseDataStr = this.result.getInAppPurchaseDataList().get(i);
            // Signatures are matched to purchase data by index, so both lists from the result must
            // stay aligned.
            String inAppPurchaseDataSignature = this.result.getInAppSignature().get(i);
            this.ownedPurchasesListener.helper.processPurchaseData(this.ownedPurchasesListener.activity, true, inAppPurchaseDataStr, inAppPurchaseDataSignature, this.result.getSignatureAlgorithm());
        }
    }
}
