/*
 * A click handler bound to one onboarding page; on each tap it hands its stored position to the
 * view holder's onContinueClicked callback.
 */
package app.ui;

import android.view.View;

public final class OnboardingPageClickListener implements View.OnClickListener {
    public final OnboardingViewHolder viewHolder;
    public final int position;

    public OnboardingPageClickListener(OnboardingViewHolder viewHolder, int position) {
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        viewHolder.onContinueClicked.invoke(position);
    }
}
