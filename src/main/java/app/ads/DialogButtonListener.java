package app.ads;

import android.view.View;
import android.view.Window;

import app.ui.AdStatusHandler;
import app.purchase.BackButtonListener;
import com.google.android.gms.internal.ads.SharedHolder;
import com.qualedex.spotify.timer.R;

/**
 * Every mode first dismisses holder.third if it is set. Mode 0 then dismisses the activity in second.
 * Mode 1 requests consent again for the activity in first. Other modes open a help dialog.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final SharedHolder dialogHolder;

    public DialogButtonListener(SharedHolder dialogHolder, int mode) {
        this.mode = mode;
        this.dialogHolder = dialogHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                SharedHolder holder = dialogHolder;
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) holder.third;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((Dismissible) ((androidx.appcompat.app.AppCompatActivity) holder.second)).dismiss();
                return;
            case 1:
                SharedHolder holder2 = dialogHolder;
                androidx.appcompat.app.AlertDialog dialog2 = (androidx.appcompat.app.AlertDialog) holder2.third;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                androidx.appcompat.app.AppCompatActivity consentActivity = (androidx.appcompat.app.AppCompatActivity) holder2.first;
                ConsentManager.getInstance(consentActivity);
                ConsentManager.requestConsent(consentActivity, new AdStatusHandler(consentActivity, 1));
                return;
            default:
                SharedHolder holder3 = dialogHolder;
                androidx.appcompat.app.AlertDialog dialog3 = (androidx.appcompat.app.AlertDialog) holder3.third;
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) holder3.first;
                View inflatedView = activity.getLayoutInflater().inflate(R.layout.dialog_consent_help_me, null);
                androidx.appcompat.app.AlertDialog.Builder helpDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                // The inflated layout is attached to the dialog before show() is called.
                final androidx.appcompat.app.AlertDialog helpDialog = helpDialogBuilder.create();
                helpDialog.setView(inflatedView);
                // The window feature has to be requested before the dialog is first shown.
                helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Touches outside the dialog do not close it.
                helpDialog.setCanceledOnTouchOutside(false);
                // When the help dialog closes, holder.third is shown again.
                helpDialog.setOnDismissListener(new DialogDismissListener(holder3));
                helpDialog.show();
                BackButtonListener backButtonListener = new BackButtonListener(helpDialog, 2, holder3);
                inflatedView.findViewById(R.id.bt_consent_back).setOnClickListener(backButtonListener);
                return;
        }
    }
}
