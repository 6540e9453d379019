package app.ads;

import android.view.View;

import app.ui.AdStatusHandler;
import app.purchase.BackButtonListener;
import com.google.android.gms.internal.ads.tp;
import com.qualedex.spotify.timer.R;

/**
 * Every mode first dismisses holder.B if it is set. Mode 0 then dismisses the activity in A. Mode
 * 1 requests consent again for the activity in z. Other modes open a help dialog.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final tp dialogHolder;

    public DialogButtonListener(tp dialogHolder, int mode) {
        this.mode = mode;
        this.dialogHolder = dialogHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                tp holder = dialogHolder;
                androidx.appcompat.app.i dialog = (androidx.appcompat.app.i) holder.B;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((Dismissible) ((androidx.appcompat.app.l_2) holder.A)).dismiss();
                return;
            case 1:
                tp holder2 = dialogHolder;
                androidx.appcompat.app.i dialog2 = (androidx.appcompat.app.i) holder2.B;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                androidx.appcompat.app.l_2 consentActivity = (androidx.appcompat.app.l_2) holder2.z;
                ConsentManager.singletonFactory.d(consentActivity);
                ConsentManager.requestConsent(consentActivity, new AdStatusHandler(consentActivity, 1));
                return;
            default:
                tp holder3 = dialogHolder;
                androidx.appcompat.app.i dialog3 = (androidx.appcompat.app.i) holder3.B;
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                androidx.appcompat.app.l_2 activity = (androidx.appcompat.app.l_2) holder3.z;
                View inflatedView = activity.getLayoutInflater().inflate(R.layout.dialog_consent_help_me, null);
                com.android.billingclient.api.q_2 helpDialogBuilder = new com.android.billingclient.api.q_2(activity);
                // The inflated layout is attached to the controller before show() is called.
                final androidx.appcompat.app.i helpDialog = helpDialogBuilder.g();
                androidx.appcompat.app.h_2 alertController = helpDialog.D;
                alertController.g = inflatedView;
                alertController.h_3 = false;
                // The window feature has to be requested before the dialog is first shown.
                helpDialog.requestWindowFeature(1);
                // Touches outside the dialog do not close it.
                helpDialog.setCanceledOnTouchOutside(false);
                // When the help dialog closes, holder.B is shown again.
                helpDialog.setOnDismissListener(new DialogDismissListener(holder3));
                helpDialog.show();
                BackButtonListener backButtonListener = new BackButtonListener(helpDialog, 2, holder3);
                inflatedView.findViewById(R.id_2.bt_consent_back).setOnClickListener(backButtonListener);
                return;
        }
    }
}
