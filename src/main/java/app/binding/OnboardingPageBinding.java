/*
 * Holds the five views of one onboarding page in final fields, so an adapter can reach them
 * without looking them up again. It does no lookup or work itself.
 */
package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of item_onboarding_page; looked up by OnboardingAdapter.onCreateViewHolder. */
public final class OnboardingPageBinding {
    public final ConstraintLayout root;
    public final Button btContinue;
    public final ImageView ivIcon;
    public final TextView tvSubtitle;
    public final TextView tvTitle;

    /**
     * Stores each view as given and checks none of them for null.
     */
    public OnboardingPageBinding(ConstraintLayout root, Button btContinue, ImageView ivIcon, TextView tvSubtitle, TextView tvTitle) {
        this.root = root;
        this.btContinue = btContinue;
        this.ivIcon = ivIcon;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }
}
