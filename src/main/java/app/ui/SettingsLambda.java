/*
 * Acts as a one-argument callback whose meaning is set by index. Index 0 handles a permission
 * result Boolean for a settings switch. Any other index handles a SubsIap plan picked from a
 * purchase list. target, extra and the argument are cast to the branch's types, so a mismatch
 * throws ClassCastException.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;

import app.ads.BillingManager;
import dalbevio.PurchaseManager;
import app.prideria.TimerUtils;
import app.purchase.SubsIap;

import com.qualedex.spotify.timer.BehaviorResetPreDrawListener;
import com.qualedex.spotify.timer.R;
import com.qualedex.spotify.timer.SettingsActivity;

public final class SettingsLambda implements kotlin.jvm.functions.Function1<Object, Object> {
   public final int index;
   public final Object target;
   public final Object extra;

   public SettingsLambda(Object target, int index, Object extra) {
      this.index = index;
      this.target = target;
      this.extra = extra;
   }

   @Override
   public final Object invoke(Object it) {
      switch (this.index) {
         case 0: {
            SwitchPreferenceCompat switchPreference = (SwitchPreferenceCompat)this.target;
            SettingsActivity.SettingsFragment settingsFragment = (SettingsActivity.SettingsFragment)this.extra;
            // Unboxing means a null argument throws NullPointerException.
            boolean granted = (Boolean)it;
            // Acts only on a denial while the switch is attached. A grant returns without changes.
            if (switchPreference.getPreferenceManager() != null && !granted) {
               // Resets the Bluetooth state and unchecks the switch, so the preference does not
               // stay on without permission.
               TimerUtils.resetBluetooth(settingsFragment.requireContext());
               switchPreference.setChecked(false);
               // The snackbar is shown only while an activity is attached. It anchors to the
               // settings view and offers an "allow" action, handled by AppSettingsClickListener
               // with index 4.
               if (settingsFragment.getActivity() != null) {
                  Snackbar snackbar = Snackbar.make(settingsFragment.requireActivity().findViewById(R.id.settings), settingsFragment.getString(R.string.nearby_permission_denied), Snackbar.LENGTH_LONG);
                  snackbar.setAction(settingsFragment.getString(R.string.allow), new com.google.android.material.textfield.AppSettingsClickListener(4, settingsFragment));
                  View view = snackbar.getView();
                  snackbar.show();
                  // The pre-draw listener is registered on the snackbar's own view after show is
                  // called.
                  view.getViewTreeObserver().addOnPreDrawListener(new BehaviorResetPreDrawListener(view));
               }
            }

            return kotlin.Unit.INSTANCE;
         }
         default: {
            PurchaseManager purchaseManager = (PurchaseManager)this.target;
            ViewGroup purchaseList = (RecyclerView)this.extra;
            SubsIap plan = (SubsIap)it;
            String period = plan.period;
            TimerUtils.log("Item selected: period=" + period + ", position=" + BillingManager.getPosition());
            // The count comes from the adapter, while the views come from the RecyclerView passed
            // as extra.
            int size = purchaseManager.purchaseAdapter.getItemCount();

            // Clear the selection look of every item except the selected one
            for (int position = 0; position < size; position++) {
               // The selected position is read from BillingManager on every pass. For example,
               // with 3 items and position 1 selected, positions 0 and 2 get no background and the
               // unchecked icon.
               if (position != BillingManager.getPosition()) {
                  View child = purchaseList.getChildAt(position);
                  ((ConstraintLayout)child.findViewById(R.id.ll_purchase_list)).setBackground(null);
                  ((ImageView)child.findViewById(R.id.iv_purchase_check)).setImageResource(R.drawable.ic_purchase_unchecked);
               }
            }

            // The plan is handed to PurchaseManager only after the other items have been cleared.
            purchaseManager.selectSubscription(plan);
            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
