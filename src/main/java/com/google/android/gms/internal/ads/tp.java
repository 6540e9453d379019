package com.google.android.gms.internal.ads;

import android.view.View;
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
 * Three holders in one class, by constructor. Purchase sheet binding (f): z review button, A free
 * panel, B pro panel, C plan list. Settings screen binding: z ad container, A purchase sheet binding,
 * B settings container, C toolbar. Consent dialog: z activity, A its Dismissible, B the dialog, shown
 * by r().
 */
public final class tp {
    public Object z;
    public Object A;
    public Object B;
    public Object C;

    private tp() {
    }

    public tp(CoordinatorLayout root, RelativeLayout adView, tp purchaseLayout, FrameLayout settings, Toolbar toolbar) {
        this.z = adView;
        this.A = purchaseLayout;
        this.B = settings;
        this.C = toolbar;
    }

    public tp(AppCompatActivity activity, Dismissible listener) {
        this.z = activity;
        this.A = listener;
    }

    public static tp f(View root) {
        tp binding = new tp();
        binding.z = (Button) root.findViewById(R.id.bt_review_purchase);
        binding.A = (LinearLayout) root.findViewById(R.id.ll_free);
        binding.B = (LinearLayout) root.findViewById(R.id.ll_pro);
        binding.C = (RecyclerView) root.findViewById(R.id.rv_purchase_list);
        return binding;
    }

    public final void r() {
        AppCompatActivity activity = (AppCompatActivity) z;
        if (activity.isFinishing()) {
            return;
        }
        if (B == null) {
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_consent, null);
            AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
            dialog.requestWindowFeature(1);
            dialog.setCancelable(false);
            view.findViewById(R.id.bt_consent_remove_ads).setOnClickListener(new DialogButtonListener(this, 0));
            view.findViewById(R.id.bt_consent_change).setOnClickListener(new DialogButtonListener(this, 1));
            view.findViewById(R.id.bt_consent_help).setOnClickListener(new DialogButtonListener(this, 2));
            B = dialog;
        }
        AlertDialog dialog = (AlertDialog) B;
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
