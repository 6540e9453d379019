/*
 * Holds one onboarding page's view binding together with the callback its continue button
 * triggers. The binding's root ConstraintLayout becomes the item view given to RecyclerView, and
 * OnboardingPageClickListener reads onContinueClicked when a page is tapped.
 */
package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.binding.OnboardingPageBinding;
import kotlin.jvm.internal.Intrinsics;

public final class OnboardingViewHolder extends ViewHolder {

    public final OnboardingCallback onContinueClicked;
    public final OnboardingPageBinding binding;

    public OnboardingViewHolder(OnboardingPageBinding binding, OnboardingCallback onContinueClicked) {
        super((ConstraintLayout) binding.root);
        // onContinueClicked is checked for null before either field is stored.
        Intrinsics.checkNotNullParameter(onContinueClicked, "onContinueClicked");
        this.binding = binding;
        this.onContinueClicked = onContinueClicked;
    }
}
