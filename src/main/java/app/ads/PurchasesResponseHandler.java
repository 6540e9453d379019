/*
 * Records one purchase query's result for PurchaseCompletionTask. It writes the purchase list, or
 * null, into result, marks doneFlag and sets failedFlag on a non-OK response. It then calls
 * completion, which forwards the lists only after both queries are done.
 */
package app.ads;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * Both modes behave the same.
 */
public final class PurchasesResponseHandler implements PurchasesResponseListener {
    public final int mode;
    /**
     * Receives the purchase list, or null for no purchases or a failure; the completion task reads
     * the same ref.
     */
    public final Ref.ObjectRef result;
    /**
     * Only ever set to true here; a later OK response does not clear it.
     */
    public final Ref.BooleanRef failedFlag;
    public final Ref.BooleanRef doneFlag;
    public final PurchaseCompletionTask completion;

    public PurchasesResponseHandler(Ref.ObjectRef result, Ref.BooleanRef failedFlag, Ref.BooleanRef doneFlag, PurchaseCompletionTask completion, int mode) {
        this.mode = mode;
        this.result = result;
        this.failedFlag = failedFlag;
        this.doneFlag = doneFlag;
        this.completion = completion;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List purchaseList) {
        switch (this.mode) {
            case 0:
                // An empty list is stored as null, so "no purchases" and failure both leave null.
                // Only failure sets failedFlag.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (purchaseList.isEmpty()) {
                        purchaseList = null;
                    }
                } else {
                    failedFlag.element = true;
                    // The list from a failed response is discarded, even if it is non-empty.
                    purchaseList = null;
                }
                // The result is stored and doneFlag set before completion runs, so completion
                // sees this response.
                result.element = purchaseList;
                doneFlag.element = true;
                completion.invoke();
                return;
            default:
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (purchaseList.isEmpty()) {
                        purchaseList = null;
                    }
                } else {
                    failedFlag.element = true;
                    purchaseList = null;
                }
                result.element = purchaseList;
                doneFlag.element = true;
                completion.invoke();
        }
    }
}
