package app.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.qualedex.spotify.timer.R;

/**
 * The colors are set on show because AlertDialog.getButton returns null until the dialog has been
 * created. A dialog without a positive or negative button would give null here.
 */
public final class DialogButtonColorListener implements DialogInterface.OnShowListener {
   public final AlertDialog dialog;
   public final AppCompatActivity activity;

   public DialogButtonColorListener(AlertDialog dialog, AppCompatActivity activity) {
      this.dialog = dialog;
      this.activity = activity;
   }

   @Override
   public final void onShow(DialogInterface dialogInterface) {
      AlertDialog dialog = this.dialog;
      TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
      AppCompatActivity activity = this.activity;
      positiveButton.setTextColor(activity.getResources().getColor(R.color.blueIos));
      TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
      negativeButton.setTextColor(activity.getResources().getColor(R.color.blueIos));
   }
}
