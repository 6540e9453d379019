/*
 * Holds the main screen's root layout and its nested bindings in final fields. The purchase sheet
 * is a SharedHolder, whose slots each reader must cast back to their view types.
 */
package binding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.internal.ads.SharedHolder;

import databinding.LayoutBinding;

/** Views of activity_main: the root, the content_main views and the purchase sheet's views. */
public final class MainBinding {
    public final CoordinatorLayout root;
    public final LayoutBinding contentMain;
    public final CoordinatorLayout coordinator;
    public final SharedHolder purchaseLayout;

    /**
     * Stores the references only and looks up or checks nothing.
     */
    public MainBinding(CoordinatorLayout root, LayoutBinding contentMain, CoordinatorLayout coordinator, SharedHolder purchaseLayout) {
        this.root = root;
        this.contentMain = contentMain;
        this.coordinator = coordinator;
        this.purchaseLayout = purchaseLayout;
    }
}
