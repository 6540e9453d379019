/*
 * Decides whether ads may run personalized or non-personalized, from the IABTCF_ strings stored in
 * default SharedPreferences, and opens the privacy options form through UMP. Both checks read four
 * strings and take the bit at position 755 from the vendor consent and vendor legitimate-interest
 * strings. They then require a set of purposes to be consented, and purposes 2, 7, 9 and 10 each
 * to be allowed by consent or by legitimate interest. The same class also acts as a billing setup
 * listener and an ad-view restorer, depending on what payload holds.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.prideria.TimerUtils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.qualedex.spotify.timer.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * kind sets how payload is read: 0 holds consent info, 1 an Integer shown by toString.
 * onBillingSetupFinished casts payload to a callback and restoreAdView to an Activity. The no-argument
 * constructor leaves payload null. getInstance keeps the one kind 0 instance.
 */
public final class ConsentManager implements BillingClientStateListener {
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile ConsentManager instance;
    public final int kind;
    public Object payload;
    public ConsentInformation consentInformation;

    /**
     * Builds the instance from the application context, so passing an Activity does not tie the
     * singleton to it; later calls ignore their context argument.
     */
    public static ConsentManager getInstance(Context context) {
        ConsentManager result = instance;
        if (result == null) {
            synchronized (ConsentManager.class) {
                result = instance;
                if (result == null) {
                    result = new ConsentManager(context.getApplicationContext());
                    instance = result;
                }
            }
        }
        return result;
    }

    /** Consent stored by the form (TCF strings) allows ads, at least non-personalized ones. */
    public static boolean hasConsent(Context context) {
        return isNonPersonalizedConsent(context);
    }

    public ConsentManager() {
        this.kind = 1;
    }

    public static boolean isNonPersonalizedConsent(Context context) {
        // Mode 0 is MODE_PRIVATE. A missing key reads as "", and each bit check on it is then
        // false.
        SharedPreferences sharedPreferences = context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), 0);
        String purposeConsents = sharedPreferences.getString("IABTCF_PurposeConsents", "");
        if (purposeConsents == null) {
            purposeConsents = "";
        }
        String vendorConsents = sharedPreferences.getString("IABTCF_VendorConsents", "");
        if (vendorConsents == null) {
            vendorConsents = "";
        }
        String vendorLIs = sharedPreferences.getString("IABTCF_VendorLegitimateInterests", "");
        if (vendorLIs == null) {
            vendorLIs = "";
        }
        String purposeLIs = sharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "");
        if (purposeLIs == null) {
            purposeLIs = "";
        }

        boolean vendor755Consent = hasConsentBit(vendorConsents, 755);
        boolean vendor755LI = hasConsentBit(vendorLIs, 755);

        List requiredPurposes = Collections.singletonList(1);
        // Purpose 1 alone must be consented here, and the vendor consent bit must also be set;
        // with that bit clear this step fails whatever the purpose bits say.
        boolean purposesConsented = allPurposesConsented(purposeConsents, requiredPurposes, vendor755Consent);

        // Example: with the vendor consent bit set and purposeConsents "1100001011", position 1
        // passes the first step and positions 2, 7, 9 and 10 pass the second through consent, so
        // the result is true.
        return purposesConsented && allPurposesAllowed(Arrays.asList(new Integer[]{2, 7, 9, 10}), purposeConsents, purposeLIs, vendor755Consent, vendor755LI);
    }

    /**
     * This matches isNonPersonalizedConsent except that purposes 1, 3 and 4 must all be consented.
     */
    public static boolean isPersonalizedConsent(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), 0);
        String purposeConsents = sharedPreferences.getString("IABTCF_PurposeConsents", "");
        String purposeConsentsStr = purposeConsents == null ? "" : purposeConsents;
        String vendorConsents = sharedPreferences.getString("IABTCF_VendorConsents", "");
        String vendorConsentsStr = vendorConsents == null ? "" : vendorConsents;
        String vendorLIs = sharedPreferences.getString("IABTCF_VendorLegitimateInterests", "");
        String vendorLIsStr = vendorLIs == null ? "" : vendorLIs;
        String purposeLIs = sharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "");
        String purposeLIsStr = purposeLIs == null ? "" : purposeLIs;

        boolean vendor755Consent = hasConsentBit(vendorConsentsStr, 755);
        boolean vendor755LI = hasConsentBit(vendorLIsStr, 755);

        // Example: the same "1100001011" fails here, because positions 3 and 4 are '0'.
        boolean purposesConsented = allPurposesConsented(purposeConsentsStr, Arrays.asList(new Integer[]{1, 3, 4}), vendor755Consent);

        return purposesConsented && allPurposesAllowed(Arrays.asList(new Integer[]{2, 7, 9, 10}), purposeConsentsStr, purposeLIsStr, vendor755Consent, vendor755LI);
    }

    // Positions in the consent strings are 1-based.
    public static boolean hasConsentBit(String consentString, int index) {
        // Example: hasConsentBit("1011", 3) checks charAt(2) and is true; index 5 is beyond length
        // 4 and gives false instead of throwing.
        return consentString.length() >= index && consentString.charAt(index - 1) == '1';
    }

    /**
     * Returns the vendor flag only after every listed purpose bit is set; an empty list reduces to
     * the vendor flag alone.
     */
    public static boolean allPurposesConsented(String consentString, List purposeIds, boolean vendor755Consented) {
        if (!purposeIds.isEmpty()) {
            Iterator it = purposeIds.iterator();
            while (it.hasNext()) {
                int purposeId = ((Number) it.next()).intValue();
                if (!hasConsentBit(consentString, purposeId)) {
                    return false;
                }
            }
        }
        return vendor755Consented;
    }

    /**
     * An id passes if its bit in purposeLIs is set together with vendor755LI, or its bit in
     * purposeConsents is set together with vendor755Consent. An empty list gives true.
     */
    public static boolean allPurposesAllowed(List purposeIds, String purposeConsents, String purposeLIs, boolean vendor755Consent, boolean vendor755LI) {
        if (!purposeIds.isEmpty()) {
            Iterator it = purposeIds.iterator();
            while (it.hasNext()) {
                int purposeId = ((Number) it.next()).intValue();
                if (!(hasConsentBit(purposeLIs, purposeId) && vendor755LI) && !(hasConsentBit(purposeConsents, purposeId) && vendor755Consent)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Shows the privacy options form; its answer reaches callback as a status string. */
    public static void requestConsent(Activity activity, kotlin.jvm.functions.Function1 callback) {
        activity.getWindow().getDecorView();
        ConsentInfoListener onSuccess = new ConsentInfoListener(activity, callback);
        // The listener maps the form result to a status string and reads consent back through
        // getInstance.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onSuccess);
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // payload must hold a Function1 here; it receives TRUE for an OK setup and FALSE for any
        // other response code.
        kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) this.payload;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            function1.invoke(Boolean.TRUE);
        } else {
            function1.invoke(Boolean.FALSE);
        }
    }

    public void restoreAdView() {
        // payload must be the Activity. It returns early if the container is missing or empty.
        // Otherwise the container is shown again and its first child resumed if it is an AdView.
        RelativeLayout adContainer = (RelativeLayout) ((Activity) this.payload).findViewById(R.id.ad_view);
        if (adContainer == null || adContainer.getChildCount() < 1) {
            return;
        }
        TimerUtils.show(adContainer);
        View childView = adContainer.getChildAt(0);
        if (childView instanceof AdView) {
            ((AdView) childView).resume();
        }
    }

    @Override
    public String toString() {
        // Only kind 1 has its own text; for example, the no-argument constructor leaves payload
        // null, giving "ObservableProperty(value=null)".
        switch (this.kind) {
            case 1:
                return "ObservableProperty(value=" + ((Integer) this.payload) + ")";
            default:
                return super.toString();
        }
    }

    /**
     * kind and payload must suit the method used: a Function1 for onBillingSetupFinished, an
     * Activity for restoreAdView, an Integer for kind 1.
     */
    public ConsentManager(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public ConsentManager(Context context) {
        kind = 0;
        // payload and consentInformation hold the same object; ConsentInfoListener reads it
        // through payload.
        ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(context);
        consentInformation = consentInfo;
        payload = consentInfo;
    }
}
