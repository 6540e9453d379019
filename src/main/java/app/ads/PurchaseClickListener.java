package app.ads;

import android.view.View;

import app.prideria.TimerUtils;
import app.purchase.SubsIap;

import java.util.ArrayList;

/**
 * Mode 0 buys the product at BillingManager's position2 in lock. Any other mode opens a dialog
 * whose handler receives the clicked view.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    public final int mode;
    public final androidx.appcompat.app.l_2 activity;

    public PurchaseClickListener(androidx.appcompat.app.l_2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                androidx.appcompat.app.l_2 activity = this.activity;
                try {
                    BillingManager companion = BillingManager.instance;
                    companion.getClass();
                    ArrayList lock = BillingManager.lock;
                    // A purchase starts only when lock is non-empty and position2 is a valid
                    // index. An empty list or an index of -1 shows the connection toast instead.
                    if (!lock.isEmpty()) {
                        int size = lock.size();
                        int position2 = BillingManager.getPosition2();
                        if (position2 >= 0 && position2 < size) {
                            BillingManager.launchPurchaseFlow(activity, (SubsIap) lock.get(BillingManager.getPosition2()));
                            return;
                        }
                    }
                    TimerUtils.showToast(0, activity, "Can’t connect right now. Please check your internet and try again.");
                    return;
                } catch (Exception unused) {
                    TimerUtils.showToast(0, activity, "Cannot purchase now, please try again later");
                    return;
                }
            default:
                androidx.appcompat.app.l_2 activity2 = this.activity;
                androidx.appcompat.widget.c0_2 dialogConfig = new androidx.appcompat.widget.c0_2(activity2);
                dialogConfig.c = new PurchaseStateHandler(activity2, 1, view);
                b3.e_2 dialog = new b3.e_2(activity2, dialogConfig);
                // A failure to show the dialog is ignored.
                try {
                    dialog.show();
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
