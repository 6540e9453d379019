/*
 * Shows the about screen: onCreate inflates activity_about, wraps its root and toolbar in
 * ActivityAboutBinding, and installs that toolbar as the action bar with an up arrow. Pressing up
 * finishes the activity and then calls InterstitialHelper.show with it, while other menu items go
 * to the default handling.
 */
package com.qualedex.spotify.timer;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.internal.measurement.InterstitialHelper;
import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;

import databinding.ActivityAboutBinding;

import viewutil.ViewUtils;

public final class AboutActivity extends AppCompatActivity {
    public ActivityAboutBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the layout's own root view is what setContentView receives
        // below.
        View root = getLayoutInflater().inflate(com.qualedex.spotify.timer.R.layout.activity_about, null, false);
        Toolbar toolbar = (Toolbar) ViewUtils.findChildViewById(root, com.qualedex.spotify.timer.R.id.toolbar);
        // The toolbar is required, and a layout without it fails at once with the resource name in
        // the message.
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(com.qualedex.spotify.timer.R.id.toolbar)));
        }
        // The cast requires the layout's root to be a CoordinatorLayout, or a ClassCastException
        // is thrown here.
        this.binding = new ActivityAboutBinding((CoordinatorLayout) root, toolbar);
        setContentView(root);
        ActivityAboutBinding activityAboutBinding = this.binding;
        // binding was assigned from a constructor just above, so this guard does not trip on this
        // path.
        if (activityAboutBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        setSupportActionBar((Toolbar) activityAboutBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() can return null. Both calls on it are then skipped and the screen still opens.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // finish runs before InterstitialHelper.show, so the screen is already closing when the ad
        // call starts; returning true marks the up press as handled.
        finish();
        InterstitialHelper.show(this);
        return true;
    }
}
