package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.q1_2;

import onboarding.OnboardingPageBinding;

public final class OnboardingViewHolder extends q1_2 {

    public final ga.l_2 onContinueClicked;
    public final OnboardingPageBinding binding;

    /**
     * The binding's root view becomes the item view.
     */
    public OnboardingViewHolder(OnboardingPageBinding binding, OnboardingCallback onContinueClicked) {
        super((ConstraintLayout) binding.root);
        // onContinueClicked is checked with ha.g.e before either field is stored.
        ha.g.e(onContinueClicked, "onContinueClicked");
        this.binding = binding;
        this.onContinueClicked = onContinueClicked;
    }
}
