package ui.slideup

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qualedex.spotify.timer.R
import id.rizmaulana.floatingslideupsheet.view.FloatingSlideUpLayout

/**
 * Creates the views and values of a floating slide-up sheet on demand.
 *
 * @param host The sheet whose views and values are looked up
 * @param action Chooses which view or value to return
 */
class SlideUpViewFactory(val host: SlideUpSheetHost, val action: Int): () -> Any {
    override fun invoke(): Any {
        // Each action code returns something different: 0 inflates a new layout, 1 returns the
        // configured behavior, 2, 3 and other codes return nested views, 4 returns the enclosing
        // layout and 5 to 7 return paddings.
        val v = when (action) {
            1 -> {
                //registering the sheet's callback on the bottom sheet behaviour
                val container = host.container.invoke()
                // The container must be a direct child of a CoordinatorLayout, or this throws.
                val layoutParams = (container.layoutParams as? CoordinatorLayout.LayoutParams)
                    ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
                val behavior = (layoutParams.behavior as? BottomSheetBehavior<*>)
                    ?: throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")

                behavior.apply {
                    val bottomSheetCallback = host.callback

                    // adds the callback only if it is not registered yet
                    addBottomSheetCallback(bottomSheetCallback)

                    // BottomSheetBehavior only accepts a ratio strictly between 0 and 1, so this
                    // is the nearest allowed value to full height.
                    halfExpandedRatio = 0.999999f

                    // An offset of 0 lets the expanded sheet reach the top of its parent.
                    expandedOffset = 0

                    isFitToContents = true
                }
            }
            2 -> host.root().findViewById<android.widget.FrameLayout>(R.id.slide_layout_expand)
            3 -> host.root().findViewById<android.widget.FrameLayout>(R.id.slide_layout_expand).findViewById<android.widget.RelativeLayout>(R.id.slide_nested_content)
            // Assumes the container sits exactly two levels below a FloatingSlideUpLayout;
            // otherwise the cast throws.
            4 -> host.container.invoke().parent.parent as FloatingSlideUpLayout
            5 -> host.view().paddingBottom
            6 -> host.container.invoke().paddingLeft
            7 -> host.container.invoke().paddingRight
            // With a null root, the inflated layout is attached to no parent.
            0 ->  View.inflate(
                host.context,
                R.layout.layout_floating_slideup,
                null
            ) as CoordinatorLayout
            else -> host.root().findViewById<android.widget.FrameLayout>(R.id.slide_layout_expand).findViewById<android.widget.RelativeLayout>(R.id.slide_nested_content).findViewById<android.widget.FrameLayout>(R.id.slide_frame_panel)
        }
        return v
    }
}
