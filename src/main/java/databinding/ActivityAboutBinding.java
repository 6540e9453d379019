package databinding;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** View binding of the About and FAQ screens: the root and its toolbar. */
public final class ActivityAboutBinding {
    public final CoordinatorLayout root;
    public final Toolbar toolbar;

    public ActivityAboutBinding(CoordinatorLayout root, Toolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }
}
