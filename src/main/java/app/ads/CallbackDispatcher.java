package app.ads;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.ba_2;
import com.google.android.gms.internal.measurement.y3;
import com.qualedex.spotify.timer.R;

import functions.Function1;

public final class CallbackDispatcher implements Function1 {

    public final int kind;
    public final Object payload;

    public CallbackDispatcher(sync.Mutex lock, sync.MutexWaiter parent) {
        this(5, lock);
    }

    public CallbackDispatcher(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final Object invoke(Object value) {
        Object obj;
        int index = 0;
        switch (this.kind) {
            case 0:
                Application application = (Application) this.payload;
                boolean boolean_ = ((Boolean) value).booleanValue();
                boolean premium = app.prideria.TimerUtils.hasPremiumAccess(application);
                if (boolean_) {
                    BillingManager.refreshPurchases(application,
                            new SubscriptionStateCallback(0, premium));
                }
                return core.Unit.INSTANCE;
            case 1:
                PurchaseStateHandler handler = (PurchaseStateHandler) this.payload;
                if (((Boolean) value).booleanValue()) {
                    runtime.ObjectRef subscriptionPurchases = new runtime.ObjectRef();
                    runtime.ObjectRef inAppPurchases = new runtime.ObjectRef();
                    runtime.BooleanRef inAppQueryCompleted = new runtime.BooleanRef();
                    runtime.BooleanRef subsQueryCompleted = new runtime.BooleanRef();
                    runtime.BooleanRef persistedJsonUpdated = new runtime.BooleanRef();
                    PurchaseCompletionTask completionTask = new PurchaseCompletionTask(
                            inAppQueryCompleted, subsQueryCompleted, handler,
                            subscriptionPurchases, inAppPurchases, persistedJsonUpdated);
                    com.android.billingclient.api.b_2 queryAllPurchases = BillingManager.billingClient;
                    if (queryAllPurchases != null) {
                        PurchasesResponseHandler response1 = new PurchasesResponseHandler(
                                subscriptionPurchases, persistedJsonUpdated, inAppQueryCompleted, completionTask, 0);
                        if (com.android.billingclient.api.b_2.f(new com.android.billingclient.api.m_2(queryAllPurchases, response1, "subs"),
                                30000L, new tasks.TimeoutCallback(queryAllPurchases, 11, response1), queryAllPurchases.q(), queryAllPurchases.e()) == null) {
                            // The query could not be started: hand the error result to the listener
                            com.android.billingclient.api.e_2 billingResult = queryAllPurchases.t();
                            queryAllPurchases.y(25, 9, billingResult);
                            com.google.android.gms.internal.play_billing.p_2 purchaseList = com.google.android.gms.internal.play_billing.r_2.z;
                            response1.a(billingResult, com.google.android.gms.internal.play_billing.u_2.C);
                        }
                    }
                    com.android.billingclient.api.b_2 queryAllPurchases2 = BillingManager.billingClient;
                    if (queryAllPurchases2 != null) {
                        PurchasesResponseHandler response2 = new PurchasesResponseHandler(
                                inAppPurchases, persistedJsonUpdated, subsQueryCompleted, completionTask, 1);
                        if (com.android.billingclient.api.b_2.f(new com.android.billingclient.api.m_2(queryAllPurchases2, response2, "inapp"),
                                30000L, new tasks.TimeoutCallback(queryAllPurchases2, 11, response2), queryAllPurchases2.q(), queryAllPurchases2.e()) == null) {
                            // The query could not be started: hand the error result to the listener
                            com.android.billingclient.api.e_2 billingResult = queryAllPurchases2.t();
                            queryAllPurchases2.y(25, 9, billingResult);
                            com.google.android.gms.internal.play_billing.p_2 purchaseList = com.google.android.gms.internal.play_billing.r_2.z;
                            response2.a(billingResult, com.google.android.gms.internal.play_billing.u_2.C);
                        }
                    }
                } else {
                    handler.invoke(null, null, Boolean.TRUE);
                }
                return core.Unit.INSTANCE;
            case 2:
                ba_2 adapter2 = (ba_2) this.payload;
                models.SubscriptionItem sub = (models.SubscriptionItem) value;
                runtime.Intrinsics.checkNotNullParameter(sub, "sub");
                String period = sub.period;
                app.prideria.TimerUtils.log("Onboarding - Item selected: period=" + period + ", position=" + BillingManager.getPosition());
                int itemCount = adapter2.c().d.f.size();
                while (index < itemCount) {
                    if (index != BillingManager.getPosition()) {
                        RecyclerView recyclerView = (RecyclerView) adapter2.B;
                        View holder = recyclerView.getChildAt(index);
                        if (holder != null) {
                            ConstraintLayout constraint = (ConstraintLayout) holder.findViewById(R.id.ll_purchase_list);
                            if (constraint != null) {
                                constraint.setBackground(null);
                            }
                            ImageView view_ = (ImageView) holder.findViewById(R.id.iv_purchase_check);
                            if (view_ != null) {
                                view_.setImageResource(R.drawable.ic_purchase_unchecked);
                            }
                        }
                    }
                    index += 1;
                }
                adapter2.e(sub);
                return core.Unit.INSTANCE;
            case 3:
                // Copies the throwable; the copy is used only if it keeps the original message
                Function1 key = (Function1) this.payload;
                Throwable value_ = (Throwable) value;
                Object result = null;
                try {
                    result = key.invoke(value_);
                    Throwable depunct = (Throwable) result;
                    obj = (runtime.Intrinsics.areEqual(value_.getMessage(), depunct.getMessage()) || runtime.Intrinsics.areEqual(depunct.getMessage(), value_.toString())) ? result : null;
                } catch (Throwable error) {
                    obj = y3.f(error);
                }
                Object depunct = !(obj instanceof core.Failure) ? obj : null;
                return (Throwable) depunct;
            case 4:
                collections.AbstractCollection node = (collections.AbstractCollection) this.payload;
                Object item = value;
                return item == (Object) node ? "(this Collection)" : String.valueOf(item);
            default:
                sync.Mutex lock = (sync.Mutex) this.payload;
                lock.unlock(null);
                return core.Unit.INSTANCE;
        }
    }
}
