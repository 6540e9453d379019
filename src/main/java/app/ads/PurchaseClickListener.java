package app.ads;

import android.view.View;
import android.widget.Toast;

import app.prideria.TimerUtils;
import app.purchase.SubsIap;

import java.util.ArrayList;

/**
 * Mode 0 buys the product at BillingManager's position in plans. Any other mode opens a dialog
 * whose handler receives the clicked view.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public PurchaseClickListener(androidx.appcompat.app.AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                androidx.appcompat.app.AppCompatActivity activity = this.activity;
                try {
                    ArrayList plans = BillingManager.plans;
                    // A purchase starts only when plans is non-empty and position is a valid
                    // index. An empty list or an index of -1 shows the connection toast instead.
                    if (!plans.isEmpty()) {
                        int size = plans.size();
                        int position = BillingManager.getPosition();
                        if (position >= 0 && position < size) {
                            BillingManager.launchPurchaseFlow(activity, (SubsIap) plans.get(BillingManager.getPosition()));
                            return;
                        }
                    }
                    TimerUtils.showToast(activity, Toast.LENGTH_SHORT, "Can’t connect right now. Please check your internet and try again.");
                    return;
                } catch (Exception unused) {
                    TimerUtils.showToast(activity, Toast.LENGTH_SHORT, "Cannot purchase now, please try again later");
                    return;
                }
            default:
                androidx.appcompat.app.AppCompatActivity activity2 = this.activity;
                rating.ReviewDialog.Config dialogConfig = new rating.ReviewDialog.Config(activity2);
                dialogConfig.listener = new PurchaseStateHandler(activity2, 1, view);
                rating.ReviewDialog dialog = new rating.ReviewDialog(activity2, dialogConfig);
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
