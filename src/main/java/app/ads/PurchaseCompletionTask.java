/*
 * Joins the subscription and in-app purchase queries. Each PurchasesResponseHandler calls invoke
 * after setting its own done flag. Only when both flags are true are the two purchase lists and
 * the failure flag passed to resultHandler. The refs are shared with the handlers, so the values
 * read are whatever they stored last.
 */
package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class PurchaseCompletionTask implements Function0 {
    public final Ref.BooleanRef subsDone;
    public final Ref.BooleanRef inAppDone;
    public final PurchaseStateHandler resultHandler;
    public final Ref.ObjectRef subscriptionPurchases;
    public final Ref.ObjectRef inAppPurchases;
    public final Ref.BooleanRef queryFailed;

    public PurchaseCompletionTask(Ref.BooleanRef subsDone, Ref.BooleanRef inAppDone, PurchaseStateHandler resultHandler, Ref.ObjectRef subscriptionPurchases, Ref.ObjectRef inAppPurchases, Ref.BooleanRef queryFailed) {
        this.subsDone = subsDone;
        this.inAppDone = inAppDone;
        this.resultHandler = resultHandler;
        this.subscriptionPurchases = subscriptionPurchases;
        this.inAppPurchases = inAppPurchases;
        this.queryFailed = queryFailed;
    }

    @Override
    public final Object invoke() {
        // When the responses arrive one after another, the first returns here without a call and
        // the second triggers resultHandler.
        if (this.subsDone.element && inAppDone.element) {
            Object subscriptionList = this.subscriptionPurchases.element;
            Object inAppList = this.inAppPurchases.element;
            Boolean failed = this.queryFailed.element;
            resultHandler.invoke(subscriptionList, inAppList, failed);
        }
        return Unit.INSTANCE;
    }
}
