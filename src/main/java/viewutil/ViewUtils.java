package viewutil;

import android.view.View;
import android.view.ViewGroup;

/** View lookup used by the hand-written view bindings. */
public final class ViewUtils {
    private ViewUtils() {}

    /** The first view with this id below one of root's children, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) return (T) found;
        }
        return null;
    }
}
