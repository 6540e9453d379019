// Stand-in for the User Messaging Platform's com.google.android.ump.UserMessagingPlatform: no network and
// no form on screen. By default consent is not required (canRequestAds() true). A test may call
// answerForm(..) to make consent required and set the TCF strings the user's answer writes; the form,
// when shown, writes them into the default SharedPreferences (as the real form does), marks consent
// obtained and reports onConsentFormDismissed(null) on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

public final class UserMessagingPlatform {
    private static Info info;

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return info(context);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        Info consent = info(activity);
        FormError error = consent.privacyStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
                ? null : new FormError(2, "Privacy options form is not required.");
        if (error == null) {
            consent.answer(activity);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(error));
    }

    /** Stand-in only: consent is required here, and the form answers with these TCF strings. */
    public static void answerForm(Context context, String purposeConsents, String vendorConsents) {
        Info consent = info(context);
        consent.status = ConsentInformation.ConsentStatus.REQUIRED;
        consent.privacyStatus = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        consent.purposeConsents = purposeConsents;
        consent.vendorConsents = vendorConsents;
    }

    private static synchronized Info info(Context context) {
        Context app = context.getApplicationContext();
        if (info == null || info.app != app) {
            info = new Info(app);
        }
        return info;
    }

    private static final class Info implements ConsentInformation {
        final Context app;
        int status = ConsentStatus.NOT_REQUIRED;
        PrivacyOptionsRequirementStatus privacyStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        String purposeConsents = "";
        String vendorConsents = "";

        Info(Context app) {
            this.app = app;
        }

        void answer(Context context) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("IABTCF_PurposeConsents", purposeConsents)
                    .putString("IABTCF_VendorConsents", vendorConsents)
                    .apply();
            status = ConsentStatus.OBTAINED;
        }

        @Override
        public boolean canRequestAds() {
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }

        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return privacyStatus;
        }
    }
}
