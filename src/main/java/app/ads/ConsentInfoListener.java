package app.ads;

import android.app.Activity;

import com.google.android.gms.internal.consent_sdk.w2_2;

public final class ConsentInfoListener implements v6.a_2 {
    public final Activity activity;
    public final ga.l_2 callback;

    public ConsentInfoListener(Activity activity, ga.l_2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void a(a2.a_2 formError) {
        ga.l_2 callback = this.callback;
        if (formError == null) {
            e8.f_2 factory = ConsentManager.singletonFactory;
            Activity activity = this.activity;
            w2_2 consentInfo = (w2_2) factory.d(activity).payload;
            if ((consentInfo.c() ? consentInfo.a.b.getInt("consent_status", 0) : 0) != 1) {
                factory.d(activity);
                if (!ConsentManager.isNonPersonalizedConsent(activity)) {
                    factory.d(activity);
                    if (ConsentManager.isPersonalizedConsent(activity)) {
                        callback.f("");
                        return;
                    }
                    callback.f("User does not allow ads");
                    return;
                }
            }
            callback.f("PERSONALIZED");
            return;
        }
        // Errors are sent as "Error: " plus the message, which ConsentCallback treats as an
        // unknown status.
        callback.f("Error: " + formError.y);
    }
}
