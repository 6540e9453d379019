package com.qualedex.spotify.timer

import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The view must be a direct CoordinatorLayout child, or the layout-params cast throws.
 */
class BehaviorResetPreDrawListener(private val view: View) :
    ViewTreeObserver.OnPreDrawListener {
    // Clears the view's CoordinatorLayout behavior once, before the next draw
    override fun onPreDraw(): Boolean {
        // Removing itself first makes this run once. Returning true lets the draw go ahead.
        view.viewTreeObserver.removeOnPreDrawListener(this)
        (view.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
        return true
    }

}
