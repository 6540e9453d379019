/*
 * Bundles several unrelated callback bodies into one Function1, chosen by kind. Kind 0 refreshes
 * purchases after a billing connection, and kind 1 runs the two purchase queries. Kind 2 updates
 * the onboarding plan list on a selection, kind 3 copies a throwable, and kind 4 renders a
 * collection element. Any other kind unlocks a coroutine Mutex. The payload is cast to the type
 * that the chosen branch expects, so kind and payload must be paired correctly.
 */
package app.ads;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.internal.ads.OnboardingPurchasePage;
import com.qualedex.spotify.timer.R;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class CallbackDispatcher implements Function1 {

    public final int kind;
    public final Object payload;

    /**
     * The parent argument is ignored. Kind 5 falls through to the default branch, which unlocks
     * the given mutex.
     */
    public CallbackDispatcher(kotlinx.coroutines.sync.Mutex lock, Object parent) {
        this(5, lock);
    }

    public CallbackDispatcher(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object value) {
        Object outcome;
        int index = 0;
        switch (this.kind) {
            case 0:
                Application application = (Application) this.payload;
                boolean connected = ((Boolean) value).booleanValue();
                // Reads the premium state before the refresh, so SubscriptionStateCallback can
                // tell whether access has just been lost.
                boolean premium = app.prideria.TimerUtils.hasPremiumAccess(application);
                if (connected) {
                    BillingManager.refreshPurchases(application,
                            new SubscriptionStateCallback(0, premium));
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                PurchaseStateHandler handler = (PurchaseStateHandler) this.payload;
                if (((Boolean) value).booleanValue()) {
                    // The refs are shared between both query handlers and the completion task.
                    // This lets the task combine SUBS and INAPP results, whichever arrives first.
                    Ref.ObjectRef subscriptionPurchases = new Ref.ObjectRef();
                    Ref.ObjectRef inAppPurchases = new Ref.ObjectRef();
                    Ref.BooleanRef subsQueryCompleted = new Ref.BooleanRef();
                    Ref.BooleanRef inAppQueryCompleted = new Ref.BooleanRef();
                    Ref.BooleanRef queryFailed = new Ref.BooleanRef();
                    PurchaseCompletionTask completionTask = new PurchaseCompletionTask(
                            subsQueryCompleted, inAppQueryCompleted, handler,
                            subscriptionPurchases, inAppPurchases, queryFailed);
                    com.android.billingclient.api.BillingClient client = BillingManager.billingClient;
                    if (client != null) {
                        PurchasesResponseHandler response1 = new PurchasesResponseHandler(
                                subscriptionPurchases, queryFailed, subsQueryCompleted, completionTask, 0);
                        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), response1);
                    }
                    com.android.billingclient.api.BillingClient client2 = BillingManager.billingClient;
                    if (client2 != null) {
                        PurchasesResponseHandler response2 = new PurchasesResponseHandler(
                                inAppPurchases, queryFailed, inAppQueryCompleted, completionTask, 1);
                        client2.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), response2);
                    }
                } else {
                    // A failed connection reports queryFailed = TRUE with no purchase lists, so
                    // PurchaseStateHandler falls back to stored preferences.
                    handler.invoke(null, null, Boolean.TRUE);
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                OnboardingPurchasePage purchasePage = (OnboardingPurchasePage) this.payload;
                app.purchase.SubsIap sub = (app.purchase.SubsIap) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sub, "sub");
                String period = sub.period;
                app.prideria.TimerUtils.log("Onboarding - Item selected: period=" + period + ", position=" + BillingManager.getPosition());
                // Clears the highlight and check icon on every row except the stored position,
                // then marks the new selection. getChildAt counts only attached rows, so
                // off-screen items give null and are skipped.
                int itemCount = purchasePage.adapter().differ.getCurrentList().size();
                while (index < itemCount) {
                    if (index != BillingManager.getPosition()) {
                        RecyclerView recyclerView = (RecyclerView) purchasePage.rvPurchaseList;
                        View row = recyclerView.getChildAt(index);
                        if (row != null) {
                            ConstraintLayout rowLayout = (ConstraintLayout) row.findViewById(R.id.ll_purchase_list);
                            if (rowLayout != null) {
                                rowLayout.setBackground(null);
                            }
                            ImageView checkIcon = (ImageView) row.findViewById(R.id.iv_purchase_check);
                            if (checkIcon != null) {
                                checkIcon.setImageResource(R.drawable.ic_purchase_unchecked);
                            }
                        }
                    }
                    index += 1;
                }
                purchasePage.select(sub);
                return kotlin.Unit.INSTANCE;
            case 3:
                // Copies the throwable; the copy is used only if it keeps the original message
                Function1 copier = (Function1) this.payload;
                Throwable original = (Throwable) value;
                Object result = null;
                try {
                    result = copier.invoke(original);
                    Throwable copy = (Throwable) result;
                    // The copy is accepted if its message equals the original's, or equals
                    // original.toString(). For example, original "x" with copy "x" returns the
                    // copy, while a copy with message "y" gives null.
                    outcome = (kotlin.jvm.internal.Intrinsics.areEqual(original.getMessage(), copy.getMessage()) || kotlin.jvm.internal.Intrinsics.areEqual(copy.getMessage(), original.toString())) ? result : null;
                } catch (Throwable error) {
                    // An exception from the copier becomes a failure value, which the next line
                    // turns into null.
                    outcome = ResultKt.createFailure(error);
                }
                Object copyOrNull = !(outcome instanceof Result.Failure) ? outcome : null;
                return (Throwable) copyOrNull;
            case 4:
                kotlin.collections.AbstractCollection collection = (kotlin.collections.AbstractCollection) this.payload;
                Object item = value;
                // Compares by reference, so a collection that contains itself prints a marker
                // instead of recursing forever.
                return item == (Object) collection ? "(this Collection)" : String.valueOf(item);
            default:
                kotlinx.coroutines.sync.Mutex lock = (kotlinx.coroutines.sync.Mutex) this.payload;
                // Unlocks without an owner token, so the lock must have been taken without one.
                lock.unlock(null);
                return kotlin.Unit.INSTANCE;
        }
    }
}
