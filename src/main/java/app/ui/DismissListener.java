/*
 * Dismisses whichever dialog delivered the click. The index chooses a branch, but every value
 * dismisses the same way, so any int works.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
   public final int index;

   public DismissListener(int index) {
      this.index = index;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      switch (this.index) {
         case 0:
            dialogInterface.dismiss();
            break;
         default:
            dialogInterface.dismiss();
      }
   }
}
