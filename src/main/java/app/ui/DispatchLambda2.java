package app.ui;

import app.ads.ActivityOpenEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.greenrobot.eventbus.EventBus;

/**
 * Receives (subscribed, pro) after a purchase refresh and re-asks for ad consent when neither is
 * set. Mode 0 addresses the settings screen, mode 1 any screen.
 */
public final class DispatchLambda2 implements Function2<Boolean, Boolean, Unit> {
    public final int mode;

    public DispatchLambda2(int mode) { this.mode = mode; }

    @Override public final Unit invoke(Boolean first, Boolean second) {
        switch (mode) {
            case 1: {
                boolean adsDetected = (Boolean) first;
                boolean isPremium = (Boolean) second;
                // The event is posted only when neither flag is set. This differs from mode 0 only
                // in the activity name passed to the event.
                if (!adsDetected && !isPremium)
                    EventBus.getDefault().post(new ActivityOpenEvent(null));
                return Unit.INSTANCE;
            }
            case 0: {
                boolean adsDetected = (Boolean) first;
                boolean isPremium = (Boolean) second;
                if (!adsDetected && !isPremium)
                    EventBus.getDefault().post(new ActivityOpenEvent("SettingsActivity"));
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
