package app.prideria

import android.view.View
import android.view.animation.Animation

/**
 * Mode 0 (fadeIn) makes the view clickable again as it fades in; mode 1 (fadeOutAndDisable) keeps
 * it disabled once faded out.
 */
class FadeAnimationListener(private val view: View, private val mode: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        if (mode == 0) {
            view.visibility = View.VISIBLE
            view.alpha = 1f
            view.isEnabled = true
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        if (mode == 1) view.isEnabled = false
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
