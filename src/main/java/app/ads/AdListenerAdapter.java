package app.ads;

import android.content.Context;
import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.il;
import com.google.android.gms.internal.ads.ph0;
import com.google.android.gms.internal.measurement.y3;

public final class AdListenerAdapter extends adevents.AdEventListener {

    public final int kind;
    public final Object target;

    public AdListenerAdapter(Context context, int i) {
        this.kind = i;
        this.target = context;
    }

    @Override
    public void onAdClicked() {
        switch (this.kind) {
            case 0:
                if (!y3.d) {
                    y3.d = true;
                    Context context = (Context) this.target;
                    app.ads.util.AdsUtils.setLastInterstitialClick(context, app.ads.util.AdsUtils.recordAdClick(context));
                }
                break;
            case 1:
                if (!y3.d) {
                    y3.d = true;
                    try {
                        Context context = (Context) this.target;
                        app.ads.util.AdsUtils.setLastInterstitialClick(context, app.ads.util.AdsUtils.recordAdClick(context));
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
    }

    @Override
    public void onAdClosed() {
        switch (this.kind) {
            case 1:
                y3.c = null;
                break;
            case 2:
                ph0 interstitialAd_ = (ph0) ((mediation.MediationListener) this.target);
                interstitialAd_.getClass();
                checks.Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
                logging.AdLog.debug("Adapter called onAdClosed.");
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ((il) interstitialAd_.z).c();
                } catch (RemoteException e) {
                    logging.AdLog.warn("#007 Could not call remote method.", e);
                }
                break;
        }
    }

    @Override
    public void onAdFailed(errors.AdFailure error) {
        switch (this.kind) {
            case 1:
                y3.c = null;
                break;
        }
    }

    @Override
    public void onAdOpened() {
        switch (this.kind) {
            case 2:
                ph0 interstitialAd_ = (ph0) ((mediation.MediationListener) this.target);
                interstitialAd_.getClass();
                checks.Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
                logging.AdLog.debug("Adapter called onAdOpened.");
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ((il) interstitialAd_.z).r();
                } catch (RemoteException e) {
                    logging.AdLog.warn("#007 Could not call remote method.", e);
                }
                break;
        }
    }

    public AdListenerAdapter(AbstractAdViewAdapter adapter, mediation.MediationListener owner) {
        this.kind = 2;
        this.target = owner;
    }
}
