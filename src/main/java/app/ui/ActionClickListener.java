package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.SwitchPreferenceCompat;

import app.ads.ConsentManager;

/**
 * The type of target depends on index: 0 needs an AppCompatActivity, 1 a SwitchPreferenceCompat,
 * and any other value a PermissionResultHandler. A mismatch throws ClassCastException on click.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
   public final int index;
   public final Object target;

   public ActionClickListener(int index, Object target) {
      this.index = index;
      this.target = target;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.index) {
         case 0: {
            AppCompatActivity activity = (AppCompatActivity)this.target;
            dialog.dismiss();
            // getInstance runs before requestConsent, and the result goes to AdStatusHandler with
            // index 0.
            ConsentManager.getInstance(activity);
            ConsentManager.requestConsent(activity, new AdStatusHandler(activity, 0));
            break;
         }
         case 1:
            ((SwitchPreferenceCompat)this.target).setChecked(true);
            break;
         default:
            ((PermissionResultHandler)this.target).invoke(Boolean.TRUE);
      }
   }
}
