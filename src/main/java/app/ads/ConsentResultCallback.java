package app.ads;

/**
 * Both modes act the same. If neither flag is true, an ActivityOpenEvent carrying the owner
 * activity's local class name is posted; otherwise nothing happens.
 */
public final class ConsentResultCallback implements ga.p_2 {
    public final int mode;
    public final BannerManager owner;

    public ConsentResultCallback(BannerManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object e(Object purchasedValue, Object resultValue) {
        u9.h_2 unit = u9.h_2.a;
        // Both arguments must be Booleans, or the cast throws ClassCastException.
        boolean isPurchased = ((Boolean) purchasedValue).booleanValue();
        boolean res = ((Boolean) resultValue).booleanValue();
        switch (this.mode) {
            case 0:
                if (isPurchased || res) {
                    return unit;
                }
                cb.e_2.b().e(new ActivityOpenEvent(this.owner.activity.getLocalClassName()));
                return unit;
            default:
                if (isPurchased || res) {
                    return unit;
                }
                cb.e_2.b().e(new ActivityOpenEvent(this.owner.activity.getLocalClassName()));
                return unit;
        }
    }
}
