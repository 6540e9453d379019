/*
 * Holds back the first draw of MainActivity by returning false from onPreDraw until a readiness
 * condition is met. Each call reads the launch intent's from_onboarding flag. When that flag is
 * set and premium access exists, it posts the review request (DelayedTaskRunnable kind 3) with a
 * 500 ms delay.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

import app.ads.util.AdsUtils;
import app.prideria.TimerUtils;
import com.qualedex.spotify.timer.MainActivity;
import display.DisplayUtils;

public final class SplashPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final MainActivity activity;
    public final Bundle savedState;
    public final long startTime;

    public SplashPreDrawListener(MainActivity activity, Bundle savedState, long startTime) {
        this.activity = activity;
        this.savedState = savedState;
        this.startTime = startTime;
    }

    @Override public final boolean onPreDraw() {
        boolean cameFromOnboarding = false;
        try {
            Intent intent = activity.getIntent();
            if (intent != null) cameFromOnboarding = intent.getBooleanExtra("from_onboarding", false);
        } catch (Exception ignored) {
        }
        if (cameFromOnboarding && TimerUtils.hasPremiumAccess(activity)) {
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedTaskRunnable(activity, 3), 500);
        }
        // startTime must come from the System.currentTimeMillis clock. The splash is held for at
        // most 2000 ms: a start at 10000 releases at 12000.
        boolean timedOut = System.currentTimeMillis() - startTime >= 2000;
        // Any one condition releases the frame: premium access, isNotBanned returning false, a
        // restored state, no network, arriving from onboarding, the timeout, or ads already marked
        // ready.
        boolean ready = TimerUtils.hasPremiumAccess(activity) || !AdsUtils.isNotBanned(activity) || savedState != null || !DisplayUtils.isNetworkConnected(activity) || cameFromOnboarding || timedOut || activity.adsReady;
        // Once the first frame may be drawn the listener is removed, so the checks above (and the
        // review flow) run for that frame only.
        if (ready) activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnPreDrawListener(this);
        return ready;
    }
}
