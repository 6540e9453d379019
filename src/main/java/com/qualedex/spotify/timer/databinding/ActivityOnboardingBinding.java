/*
 * Inflates the onboarding layout and gathers its close button, tab strip and pager into one
 * holder. Before each lookup, inflate stores the id it is about to look up in missingId. If a
 * lookup comes back null, the exception therefore names the exact view that is absent.
 */
package com.qualedex.spotify.timer.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.qualedex.spotify.timer.R;

import viewutil.ViewUtils;

/** Views of activity_onboarding. */
public final class ActivityOnboardingBinding {
    public final ConstraintLayout root;
    public final View btnClose;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    private ActivityOnboardingBinding(ConstraintLayout root, View btnClose, TabLayout tabLayout, ViewPager2 viewPager) {
        this.root = root;
        this.btnClose = btnClose;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * The root is inflated with no parent and is not attached, so the caller must install it, for
     * example as the activity's content view.
     */
    public static ActivityOnboardingBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_onboarding, null, false);
        int missingId = R.id.btn_close;
        View btnClose = ViewUtils.findChildViewById(root, missingId);
        if (btnClose != null) {
            missingId = R.id.tab_layout;
            TabLayout tabLayout = (TabLayout) ViewUtils.findChildViewById(root, missingId);
            if (tabLayout != null) {
                missingId = R.id.view_pager;
                ViewPager2 viewPager = (ViewPager2) ViewUtils.findChildViewById(root, missingId);
                if (viewPager != null) {
                    return new ActivityOnboardingBinding((ConstraintLayout) root, btnClose, tabLayout, viewPager);
                }
            }
        }
        // Example: if btn_close is found but tab_layout is not, missingId still holds
        // R.id.tab_layout here, and getResourceName turns it into its full "package:id/name" form
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
