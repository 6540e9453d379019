/*
 * Two-argument callback whose behavior and expected target type are chosen by kind. Two kinds take
 * a pair of booleans and switch between free and pro layouts, either on an onboarding purchase
 * page or on a PurchaseManager. The onboarding kind can also resubmit BillingManager.plans and
 * reselect the stored plan. Any other kind is the context check a flow SafeCollector folds over
 * each element of an emitter's coroutine context. It counts the elements that match the
 * collector's own context and throws when the Job belongs to another coroutine.
 */
package app.ads;

import android.widget.Button;
import android.widget.LinearLayout;

import app.prideria.TimerUtils;
import app.purchase.PurchaseAdapter;
import app.purchase.SubsIap;
import dalbevio.PurchaseManager;
import com.google.android.gms.internal.ads.OnboardingPurchasePage;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ScopeCoroutine;

public final class UiStateLambda implements Function2 {

    /**
     * Chooses the branch and fixes the runtime type target must have; a mismatch fails with
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public UiStateLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.kind) {
            case 0: {
                OnboardingPurchasePage binding = (OnboardingPurchasePage) this.target;

                LinearLayout beforePurchase = (LinearLayout) binding.llFree;
                LinearLayout afterPurchase = (LinearLayout) binding.llPro;
                // arg0 is the purchased state and arg1 says whether to refresh the plan list.
                boolean purchased = (Boolean) arg0;
                boolean refreshPlans = ((Boolean) arg1).booleanValue();
                if (purchased) {
                    TimerUtils.show(afterPurchase);
                    TimerUtils.invisible(beforePurchase);
                } else {
                    TimerUtils.invisible(afterPurchase);
                    TimerUtils.show(beforePurchase);
                }

                // The product list is resubmitted only when refreshPlans is true and binding.purchaseAdapter
                // is set.
                if (refreshPlans && (PurchaseAdapter) binding.purchaseAdapter != null) {
                    PurchaseAdapter adapter = (PurchaseAdapter) binding.adapter();
                    ArrayList plans = BillingManager.plans;
                    // The adapter receives the shared plans list object.
                    adapter.submitList(plans);
                    int size = plans.size();
                    int position = BillingManager.getPosition();
                    // Bounds check: with three plans, a position of 3 or -1 leaves the current
                    // selection unchanged.
                    if (position >= 0 && position < size) {
                        binding.select((SubsIap) plans.get(BillingManager.getPosition()));
                    }
                }

                return Unit.INSTANCE;
            }
            case 1: {
                PurchaseManager purchaseManager = (PurchaseManager) this.target;
                boolean isProUser = ((Boolean) arg0).booleanValue();
                boolean refreshPlans = ((Boolean) arg1).booleanValue();
                // Unlike the onboarding kind, the pro state here also shows the review button. The
                // free state leaves the button as it was.
                if (isProUser) {
                    LinearLayout proLayout = (LinearLayout) purchaseManager.llPro;
                    if (proLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("llPro");
                        throw null;
                    }

                    TimerUtils.show(proLayout);

                    LinearLayout freeLayout = (LinearLayout) purchaseManager.llFree;
                    if (freeLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("llFree");
                        throw null;
                    }

                    TimerUtils.invisible(freeLayout);

                    Button reviewButton = (Button) purchaseManager.btReviewPurchase;
                    if (reviewButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btReviewPurchase");
                        throw null;
                    }

                    TimerUtils.show(reviewButton);
                } else {
                    LinearLayout proLayout = (LinearLayout) purchaseManager.llPro;
                    if (proLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("llPro");
                        throw null;
                    }

                    TimerUtils.invisible(proLayout);

                    LinearLayout freeLayout = (LinearLayout) purchaseManager.llFree;
                    if (freeLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("llFree");
                        throw null;
                    }

                    TimerUtils.show(freeLayout);
                }

                return Unit.INSTANCE;
            }
            default: {
                // Checks that an emission comes from the collector's own coroutine
                SafeCollector collector = (SafeCollector) this.target;
                int count = ((Integer) arg0).intValue();
                CoroutineContext.Element element = (CoroutineContext.Element) arg1;
                CoroutineContext.Key key = element.getKey();
                // The collector's element for the same key, or null when the collector's context
                // has none.
                CoroutineContext.Element reference = collector.collectContext.get(key);
                // For the Job key, the loop walks up the emitter's parent chain through ScopeCoroutine
                // nodes. It stops at null, at the collector's element, or at any node of another
                // type.
                if (key == Job.Key) {
                    Job parent = (Job) reference;
                    Job current = (Job) element;
                    // Example: an emitter Job that is a ScopeCoroutine, whose parent is another
                    // ScopeCoroutine, whose parent is the collector's Job, walks two steps and
                    // matches. An emission from a launched child stops at that child and throws.
                    for (; ; ) {
                        if (current == null)
                            break;

                        if (current == parent)
                            break;

                        if (!(current instanceof ScopeCoroutine))
                            break;

                        ScopeCoroutine scope = (ScopeCoroutine) current;
                        ChildHandle parentHandle = scope.getParentHandle$kotlinx_coroutines_core();
                        current = parentHandle != null ? parentHandle.getParent() : null;
                    }

                    if (current != parent) {
                        String violationMessage = "Flow invariant is violated:\n" +
                                "\t\tEmission from another coroutine is detected.\n" +
                                "\t\tChild of " + current + ", expected child of " + parent + ".\n" +
                                "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'";
                        throw new IllegalStateException(violationMessage.toString());
                    }

                    // Count rises only when the collector has a Job of its own.
                    count = parent != null ? count + 1 : count;
                } else if (element == reference) {
                    count = count + 1;
                } else {
                    // Integer.MIN_VALUE keeps the total negative however many later elements
                    // match, since each later step adds at most one.
                    count = Integer.MIN_VALUE;
                }

                return Integer.valueOf(count);
            }
        }
    }
}
