package app.ads;

import app.prideria.TimerUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

/**
 * Single-argument callback chosen by kind. Kinds 0 and 1 store the position in BillingManager and
 * differ only in their log text. Other kinds narrow an element to ContinuationInterceptor.
 */
public final class PositionSyncLambda implements Function1 {

    public final int kind;

    public PositionSyncLambda(int kind) {
        this.kind = kind;
    }
    @Override
    public final Object invoke(Object arg0) {
        switch (this.kind) {
            case 0: {
                int position = ((Integer) arg0).intValue();

                BillingManager.setPosition(position);

                TimerUtils.log("Onboarding - Position synced: " + position);
                return Unit.INSTANCE;
            }
            case 1: {
                int position = ((Integer) arg0).intValue();

                BillingManager.setPosition(position);

                TimerUtils.log("Position synced to IapManager5: " + position);
                return Unit.INSTANCE;
            }
            default: {
                CoroutineContext.Element element = (CoroutineContext.Element) arg0;
                // Any element that is not a ContinuationInterceptor gives null.
                return element instanceof ContinuationInterceptor
                        ? (ContinuationInterceptor) element
                        : null;
            }
        }
    }
}
