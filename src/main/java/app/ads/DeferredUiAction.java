/*
 * Runnable that drives the purchase bottom sheet of a PurchaseManager, picked by kind. One kind
 * collapses the sheet. Another sets the free or pro layout, preselects the yearly plan, updates
 * the plan text and expands the sheet. A third only refreshes the plan text. Any other kind is a
 * toggle that posts the open or the collapse action to the main looper, depending on whether the
 * sheet is showing. Every kind that touches plans reads the shared BillingManager.plans list and
 * stored position.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import app.prideria.TimerUtils;
import app.purchase.SubsIap;
import dalbevio.PurchaseManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DeferredUiAction implements Runnable {

    /**
     * Selects the branch in run: 0 collapses, 1 opens, 2 refreshes text, anything else toggles.
     */
    public final int kind;
    public final PurchaseManager purchaseManager;

    public DeferredUiAction(PurchaseManager purchaseManager, int kind) {
        this.kind = kind;
        this.purchaseManager = purchaseManager;
    }

    /**
     * showReviewButton is not read; this always builds kind 3, which chooses between collapse and
     * open from the sheet state at run time.
     */
    public DeferredUiAction(PurchaseManager purchaseManager, boolean showReviewButton) {
        this.kind = 3;
        this.purchaseManager = purchaseManager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Collapses only when the sheet is showing, so a hidden sheet keeps its state.
                if (purchaseManager.getDalbeVio().isShowing) {
                    ((BottomSheetBehavior) purchaseManager.getDalbeVio().behavior.getValue()).setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                return;
            }
            case 1: {
                // Returns when the sheet is already showing, so a repeated open keeps the current
                // layout and selection.
                if (purchaseManager.getDalbeVio().isShowing) {
                    return;
                }

                if (TimerUtils.hasPremiumAccess((androidx.appcompat.app.AppCompatActivity) purchaseManager.activity)) {
                    LinearLayout proLayout = (LinearLayout) purchaseManager.llPro;

                    if (proLayout == null) {
                        // Each late-initialized view is checked, and an unset one throws with its
                        // property name.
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

                Button reviewButton = (Button) purchaseManager.btReviewPurchase;

                if (reviewButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btReviewPurchase");
                    throw null;
                }

                // The review button is hidden each time the sheet opens, whatever the premium
                // state.
                TimerUtils.hide(reviewButton);

                ArrayList products = BillingManager.plans;
                int size = products.size();

                // Index of the yearly plan, -1 when there is none
                int position = -1;
                // Takes the first P1Y plan. Example: periods P1W, P1M, P1Y give position 2. With
                // no P1Y plan, the adapter's selection is left as it was.
                for (int index = 0; index < size; ++index) {
                    if (Intrinsics.areEqual(((SubsIap) products.get(index)).period, "P1Y")) {
                        position = index;
                        break;
                    }
                }

                TimerUtils.log("showPurchaseView - yearlyPosition: " + position);

                if (position != -1) {
                    purchaseManager.getPurchaseAdapter().select(position);
                }

                // The bounds check keeps an empty list or an out-of-range position from reaching
                // get. Any exception from updatePlanText is swallowed, so the sheet still expands.
                try {
                    ArrayList subsList = BillingManager.plans;
                    if (!subsList.isEmpty()) {
                        int subsCount = subsList.size();
                        int selected = BillingManager.getPosition();
                        if (selected >= 0 && selected < subsCount) {
                            purchaseManager.updatePlanText(
                                (SubsIap) subsList.get(BillingManager.getPosition())
                            );
                        }
                    }
                } catch (Exception ignored) {
                }

                BottomSheetBehavior behavior = (BottomSheetBehavior) purchaseManager.getDalbeVio().behavior.getValue();
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                return;
            }
            case 2: {
                ArrayList purchaseItems = BillingManager.plans;
                // Returns when there are no plans or the stored position is past the end, for
                // example position 3 with three plans.
                if (purchaseItems.isEmpty() || BillingManager.getPosition() >= purchaseItems.size()) {
                    return;
                }

                SubsIap item = (SubsIap) purchaseItems.get(BillingManager.getPosition());

                TimerUtils.log("init delayed - updating button text for position " + BillingManager.getPosition() + ", period: " + item.period + ", trial: " + item.trialDuration);
                this.purchaseManager.updatePlanText(item);

                return;
            }
            default: {
                if (!purchaseManager.getDalbeVio().isShowing) {
                    // Posting instead of running inline moves the open or collapse to a later turn
                    // of the main thread.
                    new Handler(Looper.getMainLooper()).post(new DeferredUiAction(purchaseManager, 1));
                } else {
                    new Handler(Looper.getMainLooper()).post(new DeferredUiAction(purchaseManager, 0));
                }

                return;
            }
        }
    }
}
