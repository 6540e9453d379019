/*
 * Restores the dialog in dialogHolder.third when another dialog closes. It shows that dialog only
 * if it exists and is not already showing, so a repeated dismissal does not call show twice.
 */
package app.ads;

import android.content.DialogInterface;

import com.google.android.gms.internal.ads.SharedHolder;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final SharedHolder dialogHolder;

    public DialogDismissListener(SharedHolder dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) dialogHolder.third;
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        androidx.appcompat.app.AlertDialog dialog2 = (androidx.appcompat.app.AlertDialog) dialogHolder.third;
        if (dialog2 != null) {
            dialog2.show();
        }
    }
}
