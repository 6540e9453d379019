package app.ads;

import android.content.DialogInterface;

import com.google.android.gms.internal.ads.tp;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final tp dialogHolder;

    public DialogDismissListener(tp dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        tp holder = this.dialogHolder;
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) holder.B;
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        androidx.appcompat.app.AlertDialog dialog2 = (androidx.appcompat.app.AlertDialog) holder.B;
        if (dialog2 != null) {
            dialog2.show();
        }
    }
}
