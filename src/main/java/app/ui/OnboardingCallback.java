/*
 * Handles three onboarding callbacks for an OnboardingActivity, chosen by kind. Kind 0 handles
 * back presses: it opens the main screen once onboarding is completed and otherwise moves the task
 * to the back. Kind 1 turns a consent status string into stored personalization and load flags,
 * then starts ads. Any other kind takes a page position from the continue button and moves the
 * view pager one page forward, which needs the activity's adapter and binding to be set.
 */
package app.ui;

import androidx.activity.OnBackPressedCallback;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.util.AdsUtils;
import com.qualedex.spotify.timer.OnboardingActivity;
import com.qualedex.spotify.timer.databinding.ActivityOnboardingBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class OnboardingCallback implements Function1 {
    public final int kind;
    public final OnboardingActivity activity;

    public OnboardingCallback(OnboardingActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                OnBackPressedCallback callback = (OnBackPressedCallback) value;
                Intrinsics.checkNotNullParameter(callback, "$this$addCallback");
                if (AdsUtils.isOnboardingCompleted(activity)) activity.goToMain();
                else activity.moveTaskToBack(true);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                String status = (String) value;
                Intrinsics.checkNotNullParameter(status, "status");
                // An empty status is handled like NON_PERSONALIZED
                switch (status.hashCode()) {
                    // The hashCode switch only narrows the candidates; each case still compares
                    // the full string, and a string whose hash matches but whose text differs
                    // returns with no change.
                    case 0: if (status.equals("")) break; return kotlin.Unit.INSTANCE;
                    // PERSONALIZED stores that status, sets the load flag to "true" and starts
                    // ads, all inside this case.
                    case 2059239376: if (status.equals("PERSONALIZED")) { AdsUtils.setPersonalizationStatus(activity, "PERSONALIZED"); AdsUtils.setUmpLoadStatus(activity, "true"); activity.initAds(); } return kotlin.Unit.INSTANCE;
                    case 1142406178: if (status.equals("NON_PERSONALIZED")) break; return kotlin.Unit.INSTANCE;
                    // When ads are refused, only the load flag is set, to "false"; ads are not
                    // started.
                    case 670224186: if (status.equals("User does not allow ads")) { AdsUtils.setUmpLoadStatus(activity, "false"); } return kotlin.Unit.INSTANCE;
                    default: return kotlin.Unit.INSTANCE;
                }
                // This is the shared path for NON_PERSONALIZED and the empty status, reached
                // through the break statements above.
                AdsUtils.setPersonalizationStatus(activity, "NON_PERSONALIZED");
                AdsUtils.setUmpLoadStatus(activity, "true");
                activity.initAds();
                return kotlin.Unit.INSTANCE;
            }
            default: {
                int position = (Integer) value;
                OnboardingAdapter adapter = activity.adapter;
                if (adapter == null) { Intrinsics.throwUninitializedPropertyAccessException("adapter"); throw null; }
                // Advances only from positions before the last page. With 3 pages, positions 0, 1
                // and 2 advance; 2 leads to the purchase page.
                if (position < adapter.getItemCount() - 1) {
                    // Reached only when position + 1 is still a page index. With 3 pages, taps on
                    // positions 0 and 1 move to pages 1 and 2, and a tap on page 2 does nothing.
                    ActivityOnboardingBinding binding = activity.binding;
                    if (binding == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                    ((ViewPager2) binding.viewPager).setCurrentItem(position + 1);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
