package app.ui;

/**
 * Every kind ignores the event, so the callback has no effect.
 */
public final class AdsInitListener implements v3.b_2 {
    public final int kind;

    public AdsInitListener(int kind) { this.kind = kind; }

    @Override public final void a(v3.a_2 event) {
        switch (kind) {
            case 0: return;
            default: return;
        }
    }
}
