package app.ads;

/**
 * Runs the result handler only when both flags are true. It may be called after each partial
 * result and does nothing until both are set.
 */
public final class PurchaseCompletionTask implements ga.a_2 {
    public final ha.m_2 successFlag;
    public final ha.m_2 listFlag;
    public final PurchaseStateHandler resultHandler;
    public final ha.p_2 purchases;
    public final ha.p_2 details;
    public final ha.m_2 personalized;

    public PurchaseCompletionTask(ha.m_2 successFlag, ha.m_2 listFlag, PurchaseStateHandler resultHandler, ha.p_2 purchases, ha.p_2 details, ha.m_2 personalized) {
        this.successFlag = successFlag;
        this.listFlag = listFlag;
        this.resultHandler = resultHandler;
        this.purchases = purchases;
        this.details = details;
        this.personalized = personalized;
    }

    @Override // ga.a_2
    public final Object a() {
        if (this.successFlag.y && listFlag.y) {
            Object purchaseList = this.purchases.y;
            Object detailList = this.details.y;
            Boolean isPersonalized = this.personalized.y;
            resultHandler.handle(purchaseList, detailList, isPersonalized);
        }
        return u9.h_2.a;
    }
}
