/*
 * Receives the completion of mobile ads initialization and ignores it: the kind 0 branch and the
 * default branch both return without reading the status.
 */
package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    public final int kind;

    public AdsInitListener(int kind) { this.kind = kind; }

    @Override public final void onInitializationComplete(InitializationStatus event) {
        switch (kind) {
            case 0: return;
            default: return;
        }
    }
}
