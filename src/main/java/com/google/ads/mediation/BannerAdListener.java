package com.google.ads.mediation;

import android.content.Context;

import app.ads.AdsLoadedEvent;
import app.ads.BannerManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's banner listener. A load result ends the manager's in-flight request and releases the
 * callback it held; a loaded banner is announced so the screens lay out around it; a click is
 * recorded.
 */
public final class BannerAdListener extends AdListener {

    public final BannerManager owner;
    public final int kind;
    public final Context context;

    public BannerAdListener(BannerManager owner, int kind, Context context) {
        this.owner = owner;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void onAdLoaded() {
        owner.onLoadFinished();
        EventBus.getDefault().post(new AdsLoadedEvent());
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        owner.onLoadFinished();
    }

    @Override
    public void onAdClicked() {
        owner.recordClick(context);
    }
}
