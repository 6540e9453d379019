/*
 * Adapts a UMP form dismissal to a Function1 by passing the FormError straight through, including
 * null when the form closed without error, as ConsentInfoListener expects.
 */
package app.ads;

import com.google.android.ump.ConsentForm;

public final class FormErrorListener implements ConsentForm.OnConsentFormDismissedListener {
    public final kotlin.jvm.functions.Function1 formListener;

    public FormErrorListener(kotlin.jvm.functions.Function1 formListener) {
        this.formListener = formListener;
    }

    @Override // ConsentForm.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(com.google.android.ump.FormError formError) {
        this.formListener.invoke(formError);
    }
}
