/*
 * Launch router with no screen of its own: it installs the splash screen, starts MainActivity when
 * onboarding is recorded as completed or OnboardingActivity otherwise, and finishes so it is not
 * kept on the back stack.
 */
package com.qualedex.spotify.timer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.util.AdsUtils;

import databinding.ActivityAboutBinding;

import androidx.core.splashscreen.SplashScreen;

public final class DummyActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // installSplashScreen is called before super.onCreate, the order the splash screen library
        // needs.
        SplashScreen.installSplashScreen(this);
        Class<?> target = AdsUtils.isOnboardingCompleted(this) ? MainActivity.class : OnboardingActivity.class;
        startActivity(new Intent(this, target));
        finish();
        super.onCreate(savedInstanceState);
    }
}
