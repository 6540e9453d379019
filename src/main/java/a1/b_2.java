package a1;

import app.ads.BannerManager;
import app.ads.ConsentCallback;
import app.ads.ConsentManager;

/**
 * Posted by BannerManager.loadAds when consent is already given (kept under the name its caller
 * uses): refreshes the consent status, and ConsentCallback mode 0 stores it and reloads the banner
 * once the running request has ended.
 */
public final class b_2 implements Runnable {

    public final int kind;
    public final BannerManager owner;

    public b_2(int kind, BannerManager owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        ConsentManager.requestConsent(owner.activity, new ConsentCallback(owner, 0));
    }
}
