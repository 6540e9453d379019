// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.MobileAds): no network;
// initialization completes at once and is reported on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static InitializationStatus initializationStatus;
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (initializationStatus == null) {
            initializationStatus = new InitializationStatus() {
            };
        }
        InitializationStatus status = initializationStatus;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
        }
    }

    public static InitializationStatus getInitializationStatus() {
        if (initializationStatus == null) {
            throw new IllegalStateException("MobileAds.initialize() must be called prior to getting initialization status.");
        }
        return initializationStatus;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /**
     * Empty here. The SDK's version stops initialize() from starting mediation adapters.
     */
    public static void disableMediationAdapterInitialization(Context context) {
    }
}
