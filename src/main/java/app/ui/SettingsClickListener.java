/*
 * Handles clicks for several settings preferences, with the constructor's index choosing the
 * action. 0 opens About, 1 shows an uninstall confirmation dialog, 2 shows an app chooser
 * fragment, and 3 posts the host activity's class name on EventBus. 4 opens the store listing, and
 * any other value opens the FAQ. Every path returns false.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import app.ads.TextHolder;
import app.prideria.AppChooserDialogFragment;

import com.qualedex.spotify.timer.AboutActivity;
import com.qualedex.spotify.timer.FaqActivity;
import com.qualedex.spotify.timer.R;
import com.qualedex.spotify.timer.SettingsActivity;

public final class SettingsClickListener implements Preference.OnPreferenceClickListener {
   /**
    * Fixed at construction; one instance exists per preference action.
    */
   public final int index;
   public final SettingsActivity.SettingsFragment host;

   public SettingsClickListener(SettingsActivity.SettingsFragment host, int index) {
      this.index = index;
      this.host = host;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      switch (index) {
         case 0: {
            Context context = host.getContext();
            host.startActivity(new Intent(context, AboutActivity.class));
            break;
         }
         case 1: {
            Context context = host.getContext();
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle(host.getString(R.string.uninstall));
            dialog.setMessage(host.getString(R.string.uninstall_description));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            // "Yes" goes to AdminRemoveDialogListener with this dialog and the fragment. "No" only
            // dismisses, through DismissDialogListener.
            dialog.setButton(
               DialogInterface.BUTTON_POSITIVE,
               host.getString(R.string.yes),
               new AdminRemoveDialogListener(dialog, host)
            );
            dialog.setButton(
               DialogInterface.BUTTON_NEGATIVE,
               host.getString(R.string.no),
               new DismissDialogListener(dialog, 0)
            );
            dialog.show();
            break;
         }
         case 2: {
            AppChooserDialogFragment fragment = new AppChooserDialogFragment();
            // The tag identifies the dialog fragment inside the parent fragment manager.
            fragment.show(this.host.getParentFragmentManager(), "choosepckg");
            break;
         }
         case 3: {
            Activity activity = this.host.getActivity();
            // A detached fragment has no activity, and then the posted TextHolder carries null.
            String className = activity != null ? activity.getLocalClassName() : null;
            org.greenrobot.eventbus.EventBus.getDefault().post(new TextHolder(className));
            break;
         }
         case 4: {
            Intent storeIntent = new Intent("android.intent.action.VIEW");
            storeIntent.setData(Uri.parse("market://search?q=pub:Sample+Apps+Studio"));
            // Restricting the intent to the Play Store package makes startActivity throw
            // ActivityNotFoundException when that app is missing, which sends control to the web
            // fallback.
            storeIntent.setPackage("com.android.vending");

            // Fall back to the web store when the Play Store app is missing
            try {
               host.startActivity(storeIntent);
            } catch (ActivityNotFoundException e) {
               Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps+Studio");
               host.startActivity(new Intent("android.intent.action.VIEW", uri));
            }

            return false;
         }
         default: {
            // requireActivity throws IllegalStateException when the fragment is not attached. The
            // activity serves both as the launching context and as the intent's source.
            Context context = host.requireActivity();
            FragmentActivity activity = host.requireActivity();
            context.startActivity(new Intent(activity, FaqActivity.class));
         }
      }

      return false;
   }
}
