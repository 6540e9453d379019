/*
 * Dismisses the AlertDialog captured at construction, not the DialogInterface handed to onClick.
 * Both index branches do exactly the same thing.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
   public final int index;
   public final AlertDialog dialog;

   public DismissDialogListener(AlertDialog dialog, int index) {
      this.index = index;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      switch (this.index) {
         case 0: {
            dialog.dismiss();
            break;
         }
         default: {
            dialog.dismiss();
         }
      }
   }
}
