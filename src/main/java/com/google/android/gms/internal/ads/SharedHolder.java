/*
 * Keeps four untyped slots whose meaning depends on how the instance was built, so every reader
 * must cast a slot back to what its builder stored there. Only the consent form has behaviour:
 * showConsentDialog builds its dialog on first use, keeps it in the third slot and reuses it on
 * later calls.
 */
package com.google.android.gms.internal.ads;

import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.DialogButtonListener;
import app.ads.Dismissible;
import com.qualedex.spotify.timer.R;

/**
 * Three holders in one class, by constructor. Purchase sheet binding (bindPurchaseSheet): first review
 * button, second free panel, third pro panel, fourth plan list. Settings screen binding: first ad
 * container, second purchase sheet binding, third settings container, fourth toolbar. Consent dialog:
 * first activity, second its Dismissible, third the dialog, shown by showConsentDialog().
 */
public final class SharedHolder {
    /**
     * Reading a slot with the wrong cast throws ClassCastException, so the type in each slot must
     * be matched against the path that built the holder.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    private SharedHolder() {
    }

    /**
     * The root is not kept; only the four child views fill the slots.
     */
    public SharedHolder(CoordinatorLayout root, RelativeLayout adView, SharedHolder purchaseLayout, FrameLayout settings, Toolbar toolbar) {
        this.first = adView;
        this.second = purchaseLayout;
        this.third = settings;
        this.fourth = toolbar;
    }

    /**
     * The third slot stays null here, and showConsentDialog takes that null as the sign to build
     * the dialog.
     */
    public SharedHolder(AppCompatActivity activity, Dismissible listener) {
        this.first = activity;
        this.second = listener;
    }

    public static SharedHolder bindPurchaseSheet(View root) {
        SharedHolder binding = new SharedHolder();
        binding.first = (Button) root.findViewById(R.id.bt_review_purchase);
        binding.second = (LinearLayout) root.findViewById(R.id.ll_free);
        binding.third = (LinearLayout) root.findViewById(R.id.ll_pro);
        binding.fourth = (RecyclerView) root.findViewById(R.id.rv_purchase_list);
        return binding;
    }

    public final void showConsentDialog() {
        AppCompatActivity activity = (AppCompatActivity) first;
        // No dialog is inflated or shown for a finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        if (third == null) {
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_consent, null);
            AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back presses and taps outside the dialog leave it open.
            dialog.setCancelable(false);
            view.findViewById(R.id.bt_consent_remove_ads).setOnClickListener(new DialogButtonListener(this, 0));
            view.findViewById(R.id.bt_consent_change).setOnClickListener(new DialogButtonListener(this, 1));
            view.findViewById(R.id.bt_consent_help).setOnClickListener(new DialogButtonListener(this, 2));
            third = dialog;
        }
        AlertDialog dialog = (AlertDialog) third;
        // Skipping show() while the dialog is already visible means repeated calls, such as the
        // one after the help dialog closes, have no extra effect.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
