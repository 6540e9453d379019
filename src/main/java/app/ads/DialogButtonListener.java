/*
 * Handles the buttons of a consent dialog whose pieces sit in one SharedHolder. The first slot
 * holds the activity, second a Dismissible, and third the AlertDialog currently shown. Each click
 * closes that dialog first, then acts per mode. The help-dialog mode pairs with
 * DialogDismissListener, which shows the holder's dialog again once help is closed, so the user
 * returns to it.
 */
package app.ads;

import android.view.View;
import android.view.Window;

import app.ui.AdStatusHandler;
import app.purchase.BackButtonListener;
import com.google.android.gms.internal.ads.SharedHolder;
import com.qualedex.spotify.timer.R;

/**
 * Every mode first dismisses dialogHolder.third if it is set. Mode 0 then dismisses the activity in
 * second. Mode 1 requests consent again for the activity in first. Other modes open a help dialog.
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
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) dialogHolder.third;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((Dismissible) dialogHolder.second).dismiss();
                return;
            case 1:
                androidx.appcompat.app.AlertDialog dialog2 = (androidx.appcompat.app.AlertDialog) dialogHolder.third;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                androidx.appcompat.app.AppCompatActivity consentActivity = (androidx.appcompat.app.AppCompatActivity) dialogHolder.first;
                // Makes sure the ConsentManager singleton exists before the form is shown; the
                // form's listener reads consent through it.
                ConsentManager.getInstance(consentActivity);
                // AdStatusHandler mode 1 receives the status string the form produces.
                ConsentManager.requestConsent(consentActivity, new AdStatusHandler(consentActivity, 1));
                return;
            default:
                androidx.appcompat.app.AlertDialog dialog3 = (androidx.appcompat.app.AlertDialog) dialogHolder.third;
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) dialogHolder.first;
                // Inflated with no parent, so the layout parameters of the root view are not
                // applied.
                View inflatedView = activity.getLayoutInflater().inflate(R.layout.dialog_consent_help_me, null);
                androidx.appcompat.app.AlertDialog.Builder helpDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                // The inflated layout is attached to the dialog before show() is called.
                final androidx.appcompat.app.AlertDialog helpDialog = helpDialogBuilder.create();
                helpDialog.setView(inflatedView);
                // requestWindowFeature has to come before show(), which installs the window
                // content; requesting a feature after that throws.
                helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                helpDialog.setCanceledOnTouchOutside(false);
                // When the help dialog closes, dialogHolder.third is shown again.
                helpDialog.setOnDismissListener(new DialogDismissListener(dialogHolder));
                helpDialog.show();
                BackButtonListener backButtonListener = new BackButtonListener(helpDialog, 2, dialogHolder);
                inflatedView.findViewById(R.id.bt_consent_back).setOnClickListener(backButtonListener);
                return;
        }
    }
}
