package com.qualedex.spotify.timer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.l_2;

import app.ads.util.AdsUtils;

import databinding.ActivityAboutBinding;

import splash.ModernLaunchScreen;

/**
 * Routing-only activity. It shows no layout of its own and finishes right after starting the next
 * screen.
 */
public final class DummyActivity extends l_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        (Build.VERSION.SDK_INT >= 31 ? new ModernLaunchScreen(this) : new ActivityAboutBinding(17, this)).install();
        // The onboarding state alone picks the target screen.
        Class<?> target = AdsUtils.isOnboardingCompleted(this) ? MainActivity.class : OnboardingActivity.class;
        startActivity(new Intent(this, target));
        finish();
        super.onCreate(savedInstanceState);
    }
}
