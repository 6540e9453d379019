package a1;

import app.ads.BannerManager;
import app.ads.ConsentCallback;
import app.ads.ConsentInfoListener;

/**
 * Posted by BannerManager.loadAds when consent is already given: reads the stored consent answer,
 * without putting a form on screen, and hands its status to ConsentCallback mode 0, which stores it
 * and reloads the banner once the running request has ended (or, for a user who does not allow ads,
 * brings back the "allow ads or buy" choice).
 */
public final class StoredConsentCheck implements Runnable {

    public final int kind;
    public final BannerManager owner;

    public StoredConsentCheck(int kind, BannerManager owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        new ConsentInfoListener(owner.activity, new ConsentCallback(owner, 0)).onConsentFormDismissed(null);
    }
}
