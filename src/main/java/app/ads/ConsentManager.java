package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.prideria.TimerUtils;
import com.google.android.gms.internal.ads.fs;
import com.google.android.gms.internal.consent_sdk.c_2;
import com.google.android.gms.internal.consent_sdk.d0;
import com.google.android.gms.internal.consent_sdk.h_2;
import com.google.android.gms.internal.consent_sdk.k_2;
import com.google.android.gms.internal.consent_sdk.m_2;
import com.google.android.gms.internal.consent_sdk.o_2;
import com.google.android.gms.internal.consent_sdk.w2_2;
import com.google.android.gms.internal.consent_sdk.y6_2;
import com.google.android.gms.internal.consent_sdk.z1_2;
import com.qualedex.spotify.timer.R;

import p7.t1_2;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * kind sets how payload is read: 0 holds consent info, 1 an Integer shown by toString.
 * onBillingResult casts payload to a callback and destroyAdView to an Activity. The no-argument
 * constructor leaves payload null.
 */
public final class ConsentManager {
    public static final e8.f_2 singletonFactory = new e8.f_2(29);
    public static volatile ConsentManager instance;
    public final int kind;
    public Object payload;

    public ConsentManager() {
        this.kind = 1;
    }

    /**
     * This needs every id in requiredPurposes consented plus vendor 755 consent. Purposes 2, 7, 9
     * and 10 must each also pass by consent or by legitimate interest. A missing or null
     * preference becomes "", which fails every bit check.
     */
    public static boolean isPersonalizedConsent(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(androidx.preference.v_2.b(context), 0);
        // The IABTCF strings hold '0' and '1' characters, where position n stands for id n.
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

        List requiredPurposes = t1_2.i(1);
        boolean personalized = allPurposesConsented(purposeConsents, requiredPurposes, vendor755Consent);

        return personalized && allVendorsConsented(v9.h_2.w(new Integer[]{2, 7, 9, 10}), purposeConsents, purposeLIs, vendor755Consent, vendor755LI);
    }

    /**
     * This matches isPersonalizedConsent except that purposes 1, 3 and 4 must all be consented.
     */
    public static boolean isNonPersonalizedConsent(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(androidx.preference.v_2.b(context), 0);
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

        boolean nonPersonalized = allPurposesConsented(purposeConsentsStr, v9.h_2.w(new Integer[]{1, 3, 4}), vendor755Consent);

        return nonPersonalized && allVendorsConsented(v9.h_2.w(new Integer[]{2, 7, 9, 10}), purposeConsentsStr, purposeLIsStr, vendor755Consent, vendor755LI);
    }

    // Positions in the consent strings are 1-based.
    public static boolean hasConsentBit(String consentString, int index) {
        // index must be at least 1, because index 0 makes charAt(-1) throw. A string shorter than
        // index gives false; for example, length 754 with index 755 is false.
        return consentString.length() >= index && consentString.charAt(index - 1) == '1';
    }

    /**
     * With an empty id list, the vendor 755 flag alone decides. A single unconsented id gives
     * false even when that flag is true.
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
     * An id passes if its bit in vendorLIs is set together with vendor755LI, or its bit in
     * purposeConsents is set together with vendor755Consent. An empty list gives true.
     */
    public static boolean allVendorsConsented(List vendorIds, String purposeConsents, String vendorLIs, boolean vendor755Consent, boolean vendor755LI) {
        if (!vendorIds.isEmpty()) {
            Iterator it = vendorIds.iterator();
            while (it.hasNext()) {
                int vendorId = ((Number) it.next()).intValue();
                if (!(hasConsentBit(vendorLIs, vendorId) && vendor755LI) && !(hasConsentBit(purposeConsents, vendorId) && vendor755Consent)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each early exit posts an m_2 with onSuccess and its own code. Code 0: no consent info. Code
     * 2: b() is 2. Code 3: no loaded form. Code 1: neither c.c nor b() applies.
     */
    public static void requestConsent(Activity activity, ga.l_2 callback) {
        activity.getWindow().getDecorView();
        ConsentInfoListener onSuccess = new ConsentInfoListener(activity, callback);

        o_2 formLoader = (o_2) ((y6_2) c_2.s(activity).e).d();
        formLoader.getClass();
        d0.a();

        w2_2 consentInfo = (w2_2) ((y6_2) c_2.s(activity).h).d();
        if (consentInfo == null) {
            d0.a.post(new m_2(onSuccess, 0));
            return;
        }
        if (consentInfo.c.c.get() != null || consentInfo.b() == 2) {
            if (consentInfo.b() == 2) {
                d0.a.post(new m_2(onSuccess, 2));
                return;
            }
            k_2 form = (k_2) formLoader.d.get();
            if (form == null) {
                d0.a.post(new m_2(onSuccess, 3));
                return;
            } else {
                form.a(activity, onSuccess);
                formLoader.b.execute(new h_2(1, formLoader));
                return;
            }
        }
        // After code 1 is posted, the retry below still runs.
        d0.a.post(new m_2(onSuccess, 1));

        if (consentInfo.c()) {
            boolean isInProgress;
            // h is only read or written while holding consentInfo.e.
            synchronized (consentInfo.e) {
                isInProgress = consentInfo.h;
            }
            if (!isInProgress) {
                synchronized (consentInfo.e) {
                    consentInfo.h = true;
                }

                c_2 consentSdk = consentInfo.b;
                r5.x_2 timeoutHandler = consentInfo.i;
                z1_2 successListener = new z1_2(consentInfo);
                z1_2 failureListener = new z1_2(consentInfo);

                consentSdk.getClass();
                fs task = new fs(consentSdk, activity, timeoutHandler, successListener, failureListener);

                ((Executor) consentSdk.c).execute(task);
                return;
            }
        }

        // Reached when c() is false or a retry is already in progress. Only a warning is logged.
        boolean canRetry = consentInfo.c();
        boolean isInProgress2;
        synchronized (consentInfo.e) {
            isInProgress2 = consentInfo.h;
        }
        Log.w("UserMessagingPlatform", "Retry request is not executed. consentInfoUpdateHasBeenCalled=" + canRetry + ", retryRequestIsInProgress=" + isInProgress2);
    }

    public void onRequestDone() {
    }

    public void onBillingResult(com.android.billingclient.api.e_2 billingResult) {
        ga.l_2 function1 = (ga.l_2) this.payload;
        ha.g.e(billingResult, "billingResult");
        // payload must be the callback. Response code 0 gives TRUE; any other code gives FALSE.
        if (billingResult.a == 0) {
            function1.f(Boolean.TRUE);
        } else {
            function1.f(Boolean.FALSE);
        }
    }

    public void destroyAdView() {
        // payload must be the Activity. It returns early if the container is missing or empty.
        // Only the first child is handled, and only when it is a q3.g.
        RelativeLayout adContainer = (RelativeLayout) ((Activity) this.payload).findViewById(R.id_2.ad_view);
        if (adContainer == null || adContainer.getChildCount() < 1) {
            return;
        }
        TimerUtils.show(adContainer);
        View childView = adContainer.getChildAt(0);
        ha.g.d(childView, "getChildAt(...)");
        if (childView instanceof q3.g) {
            ((q3.g) childView).d();
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return "ObservableProperty(value=" + ((Integer) this.payload) + ")";
            default:
                return super.toString();
        }
    }

    public ConsentManager(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public ConsentManager(Context context) {
        kind = 0;
        w2_2 consentInfo = (w2_2) ((y6_2) c_2.s(context).h).d();
        ha.g.d(consentInfo, "getConsentInformation(...)");
        payload = consentInfo;
    }
}
