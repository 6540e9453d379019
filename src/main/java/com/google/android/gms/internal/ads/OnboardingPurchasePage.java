package com.google.android.gms.internal.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.qualedex.spotify.timer.OnboardingActivity;

import app.ads.BillingManager;
import app.ads.CallbackDispatcher;
import app.ads.PurchaseClickListener;
import app.ads.UiStateLambda;
import app.prideria.TimerUtils;
import app.purchase.PurchaseAdapter;
import app.purchase.SubsIap;
import kotlin.Unit;

/**
 * The onboarding purchase page: the pro and free panels, the plan list from billing, and Continue,
 * which buys the selected plan, or leaves onboarding once the user has premium access.
 */
public final class OnboardingPurchasePage implements View.OnClickListener {
    public final OnboardingActivity activity;
    public final LinearLayout llPro;
    public final LinearLayout llFree;
    public final RecyclerView rvPurchaseList;
    public PurchaseAdapter purchaseAdapter;

    public OnboardingPurchasePage(OnboardingActivity activity, LinearLayout llPro, LinearLayout llFree, RecyclerView rvPurchaseList,
            MaterialButton btContinuePurchase, TextView tvCancelPurchase, ImageView ivIcon) {
        this.activity = activity;
        this.llPro = llPro;
        this.llFree = llFree;
        this.rvPurchaseList = rvPurchaseList;
        btContinuePurchase.setOnClickListener(this);
        // A purchase answer switches the panels of this page.
        BillingManager.subscriptionCallback = new UiStateLambda(0, this);
    }

    /** The plan list's adapter, created and attached on first use. */
    public PurchaseAdapter adapter() {
        if (purchaseAdapter == null) {
            purchaseAdapter = new PurchaseAdapter(BillingManager.plans, BillingManager.getPosition(), new CallbackDispatcher(2, this),
                    index -> {
                        BillingManager.setPosition((Integer) index);
                        return Unit.INSTANCE;
                    });
            rvPurchaseList.setAdapter(purchaseAdapter);
        }
        return purchaseAdapter;
    }

    /** Makes the plan the selected one. */
    public void select(SubsIap plan) {
        adapter().select(BillingManager.plans.indexOf(plan));
    }

    @Override
    public void onClick(View view) {
        if (TimerUtils.hasPremiumAccess(activity)) activity.goToMain();
        else new PurchaseClickListener(activity, 0).onClick(view);
    }
}
