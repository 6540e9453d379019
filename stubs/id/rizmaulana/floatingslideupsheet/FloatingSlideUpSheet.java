// Stand-in for id.rizmaulana.floatingslideupsheet's sheet object: the panel (container, a CoordinatorLayout
// child with a BottomSheetBehavior inside the FloatingSlideUpLayout) with rounded corners, moved between
// collapsed (state 4) and expanded (state 3) by material's BottomSheetBehavior.
package id.rizmaulana.floatingslideupsheet;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import id.rizmaulana.floatingslideupsheet.view.FloatingSlideUpLayout;
import kotlin.Lazy;
import kotlin.LazyKt;

public class FloatingSlideUpSheet {
    public int radiusPx;
    public View container;
    /** True while the panel is expanded. */
    public boolean isShowing;

    private final BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                isShowing = true;
            } else if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                isShowing = false;
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public final Lazy<BottomSheetBehavior<View>> behavior = LazyKt.lazy(() -> {
        BottomSheetBehavior<View> sheetBehavior = BottomSheetBehavior.from(container);
        sheetBehavior.addBottomSheetCallback(callback);
        return sheetBehavior;
    });

    public FloatingSlideUpSheet(Context context, FloatingSlideUpLayout rootView) {
    }

    /** Rounds the panel's corners and collapses it. */
    public void build() {
        container.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radiusPx, radiusPx);
            }
        });
        container.setClipToOutline(true);
        behavior.getValue().setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
