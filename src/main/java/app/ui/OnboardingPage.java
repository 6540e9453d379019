/*
 * An immutable value holding one onboarding page's title, subtitle and icon resource id. Equality,
 * hashing and the text form are all built from these three fields.
 */
package app.ui;

public final class OnboardingPage {
    public final String title;
    public final String subtitle;
    public final int iconRes;

    /**
     * The arguments come icon first, while the fields, equals and toString list the title first.
     */
    public OnboardingPage(int iconRes, String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OnboardingPage)) return false;
        OnboardingPage o = (OnboardingPage) other;
        // Both strings must be non-null, because equals and hashCode call methods on them
        // directly.
        return title.equals(o.title) && subtitle.equals(o.subtitle) && iconRes == o.iconRes;
    }

    @Override public final int hashCode() {
        int result = title.hashCode();
        result = result * 31 + subtitle.hashCode();
        result = result * 31 + Integer.hashCode(iconRes);
        return result;
    }

    @Override public final String toString() {
        return "OnboardingPage(title=" + title + ", subtitle=" + subtitle + ", iconRes=" + iconRes + ")";
    }
}
