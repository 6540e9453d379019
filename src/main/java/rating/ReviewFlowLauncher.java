/*
 * Completion listener for a review-info request. A failed request is dropped silently, with no
 * retry and no report.
 */
package rating;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/** Launches the in-app review flow once the review request has succeeded. */
public final class ReviewFlowLauncher implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager manager;
    public final int kind;
    public final Activity activity;

    public ReviewFlowLauncher(ReviewManager manager, int kind, Activity activity) {
        this.manager = manager;
        this.kind = kind;
        this.activity = activity;
    }

    @Override public void onComplete(Task<ReviewInfo> task) {
        // getResult is read only after the success check, because on a failed task it throws
        // instead of returning a value.
        if (task.isSuccessful()) manager.launchReviewFlow(activity, task.getResult());
    }
}
