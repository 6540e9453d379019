/*
 * Application class that, at process start, forces dark mode, records first-launch purchase-prompt
 * state, reports first launches from unrecognised installers, and initialises the mobile ads SDK
 * when consent allows and the user lacks premium access. It also registers itself for activity
 * lifecycle callbacks: onActivityCreated sets orientation and edge-to-edge insets for app and
 * library activities, and onActivityStarted records the started activity. showAdIfAvailable needs
 * that activity and the AppOpenAdManager built at the end of onCreate, both of which exist only
 * for store installs.
 */
package com.qualedex.spotify.timer.adutils;

import display.DisplayUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.util.AdsUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.internal.measurement.InstallerLookup;
import com.google.android.gms.internal.measurement.SkipNextOpenAd;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ads.AppOpenAdManager;
import app.ads.AppLifecycleObserver;
import app.ads.ConsentManager;
import app.ads.AppConstants;

import app.prideria.TimerUtils;

import app.ui.AdsInitListener;

import tasks.InsetsPaddingTask;

import device.DeviceUtils;

public final class OpenAdsManager extends Application implements Application.ActivityLifecycleCallbacks {
    public static final int DEFAULT_STATE;
    /**
     * Created at the end of onCreate, and only for store installs; otherwise it stays null, which
     * onActivityStarted allows for.
     */
    public AppOpenAdManager appOpenAdManager;
    /**
     * Most recently started activity, recorded only for store installs; null until one starts, and
     * left unchanged while an open ad is showing.
     */
    public Activity currentActivity;
    public long lastAdTime;
    /**
     * Built with this application when the object is constructed, and added to the process
     * lifecycle in onCreate.
     */
    public final AppLifecycleObserver lifecycleObserver = new AppLifecycleObserver(this);

    static {
        DEFAULT_STATE = 0;
    }

    public final void showAdIfAvailable() {
        if (AdsUtils.isInstalledFromKnownStore(this)) {
            // When this returns true, this attempt is skipped after SkipNextOpenAd.set is called with false.
            // Other installs run the same pair.
            if (SkipNextOpenAd.isSet(this)) {
                SkipNextOpenAd.set(this, false);
                return;
            }
            // With no activity started yet, the method returns without showing anything.
            Activity activity = this.currentActivity;
            if (activity != null) {
                AppOpenAdManager appOpenAdManager = this.appOpenAdManager;
                // The manager is created in onCreate under the same store check as this branch, so
                // this only throws if the method runs before onCreate has created it.
                if (appOpenAdManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appOpenAdManagerAdmob");
                    throw null;
                }
                // Returns while an ad is on screen or still loading, so this call does not start a
                // second show.
                if (appOpenAdManager.isShowing || appOpenAdManager.isLoading) {
                    return;
                }
                appOpenAdManager.showAd(activity);
                return;
            }
            return;
        }
        if (SkipNextOpenAd.isSet(this)) {
            SkipNextOpenAd.set(this, false);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Only activities of the app itself or of the bundled libraries are handled.
        try {
            List<String> packagePrefixes = CollectionsKt.listOf(new String[]{activity.getApplicationContext().getPackageName(), "iamutkarshtiwari.github.io.ananas", "id.rizmaulana.floatingslideupsheet", "com.qualedex.purchaseview", "com.codemybrainsout.ratingdialog", "xyz.aprildown.ultimateringtonepicker", "com.gelitenight.waveview.library"});
            if (packagePrefixes.isEmpty()) {
                return;
            }
            // The loop returns once the prefixes run out with no match, skipping all handling
            // below; a match leaves the loop and falls through to the orientation step. For
            // example, a class named com.codemybrainsout.ratingdialog.X matches the fifth prefix.
            // An exception here is swallowed and also falls through.
            Iterator<String> iterator = packagePrefixes.iterator();
            String prefix;
            String name;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                prefix = (String) iterator.next();
                name = activity.getClass().getName();
                Intrinsics.checkNotNull(prefix);
            } while (!name.startsWith(prefix));
        } catch (Exception unused) {
        }
        // getLocalClassName drops the package prefix only for classes under the app's package, so
        // classes in subpackages or other packages keep their path and do not match these bare
        // names.
        try {
            // Listed local class names keep their orientation. On phones, all other activities are
            // set to portrait unless already portrait or reverse portrait.
            if (!CollectionsKt.arrayListOf(new String[]{"PermissionActivity", "BufferActivity", "NotificationActivity", "BufferForRActivity", "CheckPermissionActivity", "SavedNotificationActivity", "TransparentActivity", "VideoPlayerActivity", "ImageViewerActivity", "VideoTrimmerActivity", "PlayVideoActivity", "TrimActivity"}).contains(activity.getLocalClassName()) && DeviceUtils.isPhone(activity)) {
                // For example, a landscape or unspecified request is replaced by portrait, while
                // reverse portrait is kept.
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } catch (Exception unused2) {
        }
        try {
            // The window draws behind the system bars, and the posted InsetsPaddingTask runs from
            // the decor view's message queue after the current creation pass.
            WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
            activity.getWindow().getDecorView().post(new InsetsPaddingTask(this, activity));
        } catch (Exception e) {
            // Unlike the two steps above, failures here are passed to TimerUtils.reportError.
            TimerUtils.reportError(this, e);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Only store installs record an activity, matching the store check in showAdIfAvailable.
        if (AdsUtils.isInstalledFromKnownStore(activity)) {
            AppOpenAdManager appOpenAdManager = this.appOpenAdManager;
            // A null manager means onCreate has not built it yet; while an ad is showing, the
            // activity recorded before it is kept.
            if (appOpenAdManager == null || !appOpenAdManager.isShowing) {
                this.currentActivity = activity;
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set the default night mode to MODE_NIGHT_YES; AppCompatDelegate reapplies it to every live delegate.
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        // Skipped when the mode is already MODE_NIGHT_YES, so delegates are reapplied only on a change.
        if (nightMode != AppCompatDelegate.MODE_NIGHT_YES) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        // On first launch, LAST_SHOW_PURCHASE is stamped with the current time in the default
        // preferences file and the purchase prompt flag is turned off.
        if (TimerUtils.isFirstLaunch(this)) {
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences sharedPreferences = getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(this), 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
            // apply writes to disk in the background, but the new value is readable from the
            // preferences at once.
            sharedPreferences.edit().putLong("LAST_SHOW_PURCHASE", currentTimeMillis).apply();
            AdsUtils.setShouldShowPurchase(this, false);
        }
        if (TimerUtils.isFirstLaunch(this) && !AdsUtils.isInstalledFromKnownStore(this)) {
            try {
                // Runs on the first launch of installs not from a known store. The exception is
                // thrown and caught at once so TimerUtils.reportError gets a stack trace, and the
                // installer package, or the text "null" when the lookup finds none, is logged
                // before it.
                throw new Exception("Not installed from Play Store");
            } catch (Exception e) {
                String installerPackage = InstallerLookup.installerPackage(this);
                if (installerPackage == null) {
                    installerPackage = "null";
                }
                // Report only from non-debuggable builds.
                if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                    FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
                    crashReporter.log(installerPackage);
                }
                TimerUtils.reportError(this, e);
            }
        }
        // Both registrations run on every launch, before any ads setup, so lifecycle handling does
        // not depend on consent or premium state.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this.lifecycleObserver);
        registerActivityLifecycleCallbacks(this);
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // Ads are set up only when the consent SDK allows requests or the stored UMP load status
        // is the string "true", and the user has no premium access; the store branch repeats the
        // same test.
        if ((((ConsentInformation) ConsentManager.getInstance(applicationContext).consentInformation).canRequestAds() || Intrinsics.areEqual(AdsUtils.getUmpLoadStatus(this), "true")) && !TimerUtils.hasPremiumAccess(this)) {
            if (AdsUtils.isInstalledFromKnownStore(this)) {
                Context applicationContext2 = getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
                if ((((ConsentInformation) ConsentManager.getInstance(applicationContext2).consentInformation).canRequestAds() || Intrinsics.areEqual(AdsUtils.getUmpLoadStatus(this), "true")) && !TimerUtils.hasPremiumAccess(this)) {
                    ArrayList deviceIds = new ArrayList();
                    // Copies AppConstants.testDeviceIds into a new list; a null source leaves the
                    // list empty, so no test devices are set.
                    ArrayList testDeviceIds = AppConstants.testDeviceIds;
                    deviceIds.clear();
                    if (testDeviceIds != null) {
                        deviceIds.addAll(testDeviceIds);
                    }
                    MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(deviceIds).build());
                    // Called before MobileAds.initialize, since disabling mediation adapter
                    // initialisation only affects initialisation that follows it.
                    MobileAds.disableMediationAdapterInitialization(this);
                    // Starts SDK initialisation; completion is reported to the AdsInitListener
                    // passed here.
                    MobileAds.initialize(this, new AdsInitListener(1));
                }
            } else if (!"UNKNOWN".equals(AdsUtils.getPersonalizationStatus(this))) {
                TimerUtils.hasPremiumAccess(this);
            }
        }
        // Created last, after ads setup, and only for store installs, which is the case
        // showAdIfAvailable relies on.
        if (AdsUtils.isInstalledFromKnownStore(this)) {
            this.appOpenAdManager = new AppOpenAdManager(this);
        }
    }
}
