package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * Runs the result handler only when both flags are true. It may be called after each partial
 * result and does nothing until both are set.
 */
public final class PurchaseCompletionTask implements Function0 {
    public final Ref.BooleanRef successFlag;
    public final Ref.BooleanRef listFlag;
    public final PurchaseStateHandler resultHandler;
    public final Ref.ObjectRef purchases;
    public final Ref.ObjectRef details;
    public final Ref.BooleanRef personalized;

    public PurchaseCompletionTask(Ref.BooleanRef successFlag, Ref.BooleanRef listFlag, PurchaseStateHandler resultHandler, Ref.ObjectRef purchases, Ref.ObjectRef details, Ref.BooleanRef personalized) {
        this.successFlag = successFlag;
        this.listFlag = listFlag;
        this.resultHandler = resultHandler;
        this.purchases = purchases;
        this.details = details;
        this.personalized = personalized;
    }

    @Override
    public final Object invoke() {
        if (this.successFlag.element && listFlag.element) {
            Object purchaseList = this.purchases.element;
            Object detailList = this.details.element;
            Boolean isPersonalized = this.personalized.element;
            resultHandler.invoke(purchaseList, detailList, isPersonalized);
        }
        return Unit.INSTANCE;
    }
}
