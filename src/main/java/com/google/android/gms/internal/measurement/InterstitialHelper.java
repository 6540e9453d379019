package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;

import app.ads.AdListenerAdapter;
import app.ads.InterstitialLoadCallback;
import app.ads.MainActivityAdCallback;
import app.ads.util.AdsUtils;
import app.prideria.TimerUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.qualedex.spotify.timer.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The app's interstitial helper. It holds at most one loaded interstitial and shows it at the next
 * show point.
 */
public final class InterstitialHelper {
    // The loaded interstitial waiting to be shown; null when none is held.
    public static InterstitialAd loadedAd;
    // True once a click on the interstitial being shown has been recorded.
    public static boolean clickRecorded;
    // The last request handed to keepAndLoad, so a later start can load with it again.
    public static AdRequest lastRequest;
    // True while an interstitial load is in flight.
    public static boolean loading;

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Keeps the request and loads when allowed (the last interstitial click is old enough). A null
     * request (premium or banned user) loads nothing. The last argument is passed on unused.
     */
    public static void keepAndLoad(Context context, AdRequest request, boolean allowed, boolean flag) {
        lastRequest = request;
        if (request != null && allowed) {
            load(context, request, flag);
        }
    }

    /**
     * Loads one interstitial unless one is held or loading, and only for a user without premium,
     * not banned, with a known-store install.
     */
    public static void load(Context context, AdRequest request, boolean flag) {
        if (request == null || loadedAd != null || loading) {
            return;
        }
        if (TimerUtils.hasPremiumAccess(context) || !AdsUtils.isNotBanned(context) || !AdsUtils.isInstalledFromKnownStore(context)) {
            return;
        }
        loading = true;
        InterstitialAd.load(context, AD_UNIT_ID, request, new InterstitialLoadCallback());
    }

    /**
     * Shows the held interstitial, if any, with nothing to run after it. A user who became premium
     * or was banned after the load sees none.
     */
    public static void show(Activity activity) {
        InterstitialAd ad = loadedAd;
        if (ad == null || TimerUtils.hasPremiumAccess(activity) || !AdsUtils.isNotBanned(activity)) {
            return;
        }
        clickRecorded = false;
        ad.setFullScreenContentCallback(new AdListenerAdapter(activity, 1));
        ad.show(activity);
    }

    /**
     * Shows the held interstitial and runs after once it is closed or fails to show; with no
     * interstitial held, runs after at once.
     */
    public static void showThen(MainActivity activity, Function0<Unit> after) {
        InterstitialAd ad = loadedAd;
        if (ad == null || TimerUtils.hasPremiumAccess(activity) || !AdsUtils.isNotBanned(activity)) {
            after.invoke();
            return;
        }
        clickRecorded = false;
        ad.setFullScreenContentCallback(new MainActivityAdCallback(activity, after));
        ad.show(activity);
    }
}
