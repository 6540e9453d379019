package com.qualedex.spotify.timer;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.l_2;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.internal.measurement.y3;
import com.google.android.gms.internal.play_billing.o1_2;

import checks.Intrinsics;

import databinding.ActivityAboutBinding;

import core.ViewUtils;

/**
 * Screen with only a toolbar. The layout root must be a CoordinatorLayout, or the cast when the
 * binding is built fails.
 */
public final class AboutActivity extends l_2 {
    public ActivityAboutBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the view is attached to the window only by setContentView
        // below.
        View viewInflate = getLayoutInflater().inflate(com.qualedex.spotify.timer.R.layout.activity_about, null, false);
        Toolbar toolbar = (Toolbar) ViewUtils.findChildViewById(viewInflate, com.qualedex.spotify.timer.R.id.toolbar);
        // A layout without the toolbar id fails here, and the message names the missing resource.
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(com.qualedex.spotify.timer.R.id.toolbar)));
        }
        this.binding = new ActivityAboutBinding((CoordinatorLayout) viewInflate, toolbar);
        setContentView(viewInflate);
        ActivityAboutBinding activityAboutBinding = this.binding;
        if (activityAboutBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        x((Toolbar) activityAboutBinding.toolbar);
        o1_2 actionBar = q();
        // q() can return null. Both calls on it are then skipped and the screen still opens.
        if (actionBar != null) {
            actionBar.A(true);
        }
        o1_2 actionBar2 = q();
        if (actionBar2 != null) {
            actionBar2.B();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Only this one item id is handled here. Every other id goes to the superclass.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        y3.r(this);
        return true;
    }
}
