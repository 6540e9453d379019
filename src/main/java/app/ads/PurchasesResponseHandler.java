package app.ads;

import java.util.List;

/**
 * Both modes behave the same; only the labels passed to the checks differ.
 */
public final class PurchasesResponseHandler {
    public final int mode;
    public final ha.p_2 result;
    public final ha.m_2 doneFlag;
    public final ha.m_2 readyFlag;
    public final PurchaseCompletionTask completion;

    public PurchasesResponseHandler(ha.p_2 result, ha.m_2 doneFlag, ha.m_2 readyFlag, PurchaseCompletionTask completion, int mode) {
        this.mode = mode;
        this.result = result;
        this.doneFlag = doneFlag;
        this.readyFlag = readyFlag;
        this.completion = completion;
    }

    public final void onPurchasesResult(com.android.billingclient.api.e_2 billingResult, List purchaseList) {
        switch (this.mode) {
            case 0:
                ha.g.e(billingResult, "billingResult1");
                ha.g.e(purchaseList, "list");
                // An empty list is stored as null, so "no purchases" and failure both leave null.
                // Only failure sets doneFlag.
                if (billingResult.a == 0) {
                    if (purchaseList.isEmpty()) {
                        purchaseList = null;
                    }
                } else {
                    doneFlag.y = true;
                    purchaseList = null;
                }
                // The result is stored and readyFlag set before completion runs, so completion
                // sees this response.
                result.y = purchaseList;
                readyFlag.y = true;
                completion.a();
                return;
            default:
                ha.g.e(billingResult, "billingResult2");
                ha.g.e(purchaseList, "list");
                if (billingResult.a == 0) {
                    if (purchaseList.isEmpty()) {
                        purchaseList = null;
                    }
                } else {
                    doneFlag.y = true;
                    purchaseList = null;
                }
                result.y = purchaseList;
                readyFlag.y = true;
                completion.a();
        }
    }
}
