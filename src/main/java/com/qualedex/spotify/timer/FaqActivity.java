/*
 * Shows the FAQ screen in the same way as the about screen: activity_faq is inflated, its root and
 * toolbar are stored in an ActivityAboutBinding, and the toolbar becomes the action bar with an up
 * arrow. Pressing up only finishes the activity, with no ad call.
 */
package com.qualedex.spotify.timer;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import databinding.ActivityAboutBinding;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;

import viewutil.ViewUtils;

public final class FaqActivity extends AppCompatActivity {
    public ActivityAboutBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, and the root must be a CoordinatorLayout for the cast into
        // the binding below.
        View root = getLayoutInflater().inflate(com.qualedex.spotify.timer.R.layout.activity_faq, null, false);
        Toolbar toolbar = (Toolbar) ViewUtils.findChildViewById(root, com.qualedex.spotify.timer.R.id.toolbar);
        // A layout without the toolbar ID throws here, naming the missing resource.
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(com.qualedex.spotify.timer.R.id.toolbar)));
        }
        this.binding = new ActivityAboutBinding((CoordinatorLayout) root, toolbar);
        setContentView(root);
        ActivityAboutBinding faqBinding = this.binding;
        // binding was just assigned from a constructor, so this guard does not trip on this path.
        if (faqBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        setSupportActionBar(faqBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() can return null. Both calls on it are then skipped.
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
        // Only the home (up) item is handled here; every other item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
