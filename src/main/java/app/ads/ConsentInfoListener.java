/*
 * Turns the dismissal of the privacy options form into one status string for callback. With no
 * form error it reads the stored consent. Consent not required, or personalized consent, gives
 * "PERSONALIZED". Otherwise non-personalized consent gives "NON_PERSONALIZED" and anything else
 * gives "User does not allow ads". A form error gives "Error: " plus its message.
 */
package app.ads;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentInfoListener implements ConsentForm.OnConsentFormDismissedListener {
    public final Activity activity;
    public final kotlin.jvm.functions.Function1 callback;

    public ConsentInfoListener(Activity activity, kotlin.jvm.functions.Function1 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        kotlin.jvm.functions.Function1 callback = this.callback;
        if (formError == null) {
            Activity activity = this.activity;
            // The singleton's payload is the UMP ConsentInformation stored by its Context
            // constructor, so this cast holds for instances from getInstance.
            ConsentInformation consentInfo = (ConsentInformation) ConsentManager.getInstance(activity).payload;
            if (consentInfo.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                ConsentManager.getInstance(activity);
                if (!ConsentManager.isPersonalizedConsent(activity)) {
                    ConsentManager.getInstance(activity);
                    if (ConsentManager.isNonPersonalizedConsent(activity)) {
                        callback.invoke("NON_PERSONALIZED");
                        return;
                    }
                    callback.invoke("User does not allow ads");
                    return;
                }
            }
            callback.invoke("PERSONALIZED");
            return;
        }
        callback.invoke("Error: " + formError.getMessage());
    }
}
