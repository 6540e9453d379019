package tasks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import app.ads.InsetsPaddingListener;
import app.prideria.TimerUtils;
import com.qualedex.spotify.timer.adutils.OpenAdsManager;

/**
 * Posted once an activity is drawn edge to edge: pads its content by the system-bar insets, on top
 * of the content's own padding. Failures are reported, not thrown.
 */
public final class InsetsPaddingTask implements Runnable {

    public final OpenAdsManager app;
    public final Activity activity;

    public InsetsPaddingTask(OpenAdsManager app, Activity activity) {
        this.app = app;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ViewGroup content = activity.findViewById(android.R.id.content);
            View root = content == null ? null : content.getChildAt(0);
            if (root == null) {
                return;
            }
            ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsPaddingListener(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom()));
            ViewCompat.requestApplyInsets(root);
        } catch (Exception e) {
            TimerUtils.reportError(app, e);
        }
    }
}
