package app.ui;

import androidx.fragment.app.c0_2;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.util.AdsUtils;
import com.qualedex.spotify.timer.OnboardingActivity;
import viewbinding.ActivityMainBinding;

/**
 * Kind 0 handles the back press, kind 1 handles the consent status, and other kinds advance the
 * pager.
 */
public final class OnboardingCallback implements ga.l_2 {
    public final int kind;
    public final OnboardingActivity activity;

    public OnboardingCallback(OnboardingActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final Object f(Object value) {
        switch (kind) {
            case 0: {
                c0_2 callback = (c0_2) value;
                ha.g.e(callback, "$this$addCallback");
                // Before onboarding is complete, back sends the task to the background instead of
                // leaving the screen.
                if (AdsUtils.isOnboardingCompleted(activity)) activity.goToMain();
                else activity.moveTaskToBack(true);
                return u9.h_2.a;
            }
            case 1: {
                String status = (String) value;
                ha.g.e(status, "status");
                // An empty status is handled like NON_PERSONALIZED
                switch (status.hashCode()) {
                    case 0: if (status.equals("")) break; return u9.h_2.a;
                    // Only the two consent values call initAds.
                    case 2059239376: if (status.equals("PERSONALIZED")) { AdsUtils.setPersonalizationStatus(activity, "PERSONALIZED"); AdsUtils.setUmpLoadStatus(activity, "true"); activity.initAds(); } return u9.h_2.a;
                    case 1142406178: if (status.equals("NON_PERSONALIZED")) break; return u9.h_2.a;
                    // Ads are marked as not loaded, and initAds is not called.
                    case 670224186: if (status.equals("User does not allow ads")) { AdsUtils.setUmpLoadStatus(activity, "false"); } return u9.h_2.a;
                    // Unknown statuses change nothing.
                    default: return u9.h_2.a;
                }
                AdsUtils.setPersonalizationStatus(activity, "NON_PERSONALIZED");
                AdsUtils.setUmpLoadStatus(activity, "true");
                activity.initAds();
                return u9.h_2.a;
            }
            default: {
                int it = (Integer) value;
                OnboardingAdapter adapter = activity.adapter;
                if (adapter == null) { ha.g.g("adapter"); throw null; }
                // Advances only from positions before the last page. With 3 pages, positions 0 and
                // 1 advance and position 2 stays.
                if (it < adapter.a() - 1) {
                    ActivityMainBinding binding = activity.binding;
                    if (binding == null) { ha.g.g("binding"); throw null; }
                    ((ViewPager2) binding.secondary).setCurrentItem(it + 1);
                }
                return u9.h_2.a;
            }
        }
    }
}
