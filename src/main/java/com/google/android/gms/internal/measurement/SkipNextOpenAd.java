package com.google.android.gms.internal.measurement;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * The app's "skip the next app open ad" flag. MainActivity sets it before opening a system settings
 * screen, so coming back shows no app open ad.
 */
public final class SkipNextOpenAd {

    public static boolean isSet(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SKIP_NEXT_OPEN_AD", false);
    }

    public static void set(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("SKIP_NEXT_OPEN_AD", value).apply();
    }
}
