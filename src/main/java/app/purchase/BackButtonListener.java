package app.purchase;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.internal.ads.SharedHolder;

/**
 * Back button of the consent help dialog: closes it; the dialog's dismiss listener then shows the
 * consent dialog of owner again. Only kind 2 (this help dialog) is built.
 */
public final class BackButtonListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public BackButtonListener(AlertDialog dialog, int kind, SharedHolder owner) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
