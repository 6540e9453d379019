/*
 * Runs one of five delayed UI tasks against a MainActivity, chosen by the kind given when the
 * runnable is built. Kind 0 records that the purchase offer was shown, hides the purchase button
 * and posts an event. Kind 1 and the default branch switch the main screen between its
 * running-timer view and its timer-setup view. Kind 2 opens the consent dialog, and kind 3 asks
 * the Play review service for an in-app review. Kinds 0, 1 and the default need the activity's
 * binding to be set, and kind 2 needs consentDialogManager.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;

import android.preference.PreferenceManager;

import app.ads.TextHolder;
import app.prideria.TimerUtils;
import com.google.android.gms.internal.ads.SharedHolder;
import com.qualedex.spotify.timer.MainActivity;
import com.qualedex.spotify.timer.R;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import binding.MainBinding;
import databinding.LayoutBinding;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import rating.ReviewFlowLauncher;

public final class DelayedTaskRunnable implements Runnable {
    /**
     * Chooses the branch in run(); any value other than 0 to 3 takes the default branch, which is
     * the setup-view task.
     */
    public final int kind;
    public final MainActivity activity;

    public DelayedTaskRunnable(MainActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final void run() {
        switch (kind) {
            case 0: {
                long now = System.currentTimeMillis();
                Context context = activity;
                // Each of the three reads and writes opens the same default preferences file, and
                // each edit is applied on its own, so the timestamp and the counter are saved as
                // two separate asynchronous commits.
                SharedPreferences prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
                prefs.edit().putLong("LAST_SHOW_PURCHASE", now).apply();
                Context context2 = activity;
                SharedPreferences prefs2 = context2.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context2), Context.MODE_PRIVATE);
                // A missing counter reads as 0, so the first showing stores 1 and the fourth
                // stores 4.
                long counter = prefs2.getLong("PURCHASE_VIEW_COUNTER", 0) + 1;
                Context context3 = activity;
                SharedPreferences prefs3 = context3.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context3), Context.MODE_PRIVATE);
                prefs3.edit().putLong("PURCHASE_VIEW_COUNTER", counter).apply();
                MainBinding binding = activity.binding;
                // binding must be set before this runs. Otherwise the task throws with the
                // property name.
                if (binding == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                // The purchase button is the first element of the purchase layout holder.
                TimerUtils.hide((Button) ((SharedHolder) binding.purchaseLayout).first);
                // Subscribers are told which activity showed the offer through its local class
                // name.
                EventBus.getDefault().post(new TextHolder(activity.getLocalClassName()));
                return;
            }
            case 1: {
                MainBinding binding = activity.binding;
                if (binding == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                LayoutBinding content = (LayoutBinding) binding.contentMain;
                // Switches to the running-timer view: the timer, its description and the extend
                // and open-player buttons fade in, while the input field, style spinner and style
                // row fade out and are disabled.
                TimerUtils.fadeIn(content.btExtend, R.anim.fade_in);
                TimerUtils.fadeIn(content.tvTimerDescription, R.anim.fade_in);
                TimerUtils.fadeIn(content.tvTimer, R.anim.fade_in2);
                TimerUtils.fadeIn(content.btOpenPlayer, R.anim.fade_in);
                TimerUtils.fadeOutAndDisable(content.etTimer, R.anim.fade_out);
                TimerUtils.fadeOutAndDisable(content.spinner, R.anim.fade_out);
                TimerUtils.fadeOutAndDisable(content.rlStyle, R.anim.fade_out);
                // These visibilities are read right after the animations start and are only
                // logged, together with the current timer text.
                boolean layoutOneVisible = content.layoutOne.getVisibility() == View.VISIBLE;
                boolean layoutTwoVisible = content.layoutTwo.getVisibility() == View.VISIBLE;
                boolean timerVisible = content.tvTimer.getVisibility() == View.VISIBLE;
                CharSequence text = content.tvTimer.getText();
                TimerUtils.log("isLayoutOnevisible = " + layoutOneVisible + ", isLayoutTwoVisible = " + layoutTwoVisible + ", tvTimeVisible = " + timerVisible + ", tvTimer.text = " + text);
                return;
            }
            case 2: {
                SharedHolder consentDialogManager = activity.consentDialogManager;
                if (consentDialogManager == null) { Intrinsics.throwUninitializedPropertyAccessException("consentDialogManager"); throw null; }
                // Shows the consent dialog at once when the manager exists; this task does nothing
                // else.
                consentDialogManager.showConsentDialog();
                return;
            }
            case 3: {
                Context context = activity;
                try {
                    // The review manager is built from the application context when one exists,
                    // with the activity itself as the fallback when it is null.
                    Context appContext = context.getApplicationContext();
                    if (appContext != null) context = appContext;
                    ReviewManager reviewManager = ReviewManagerFactory.create(context);
                    Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                    // The review outcome goes to ReviewFlowLauncher with the manager and the
                    // activity. Exceptions raised here are only printed.
                    request.addOnCompleteListener(new ReviewFlowLauncher(reviewManager, 0, activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                MainBinding binding = activity.binding;
                if (binding == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                LayoutBinding content = (LayoutBinding) binding.contentMain;
                // Reverses kind 1 to return to the setup view: the running-timer controls fade out
                // and are disabled, while the input field and spinner fade in.
                TimerUtils.fadeOutAndDisable(content.btExtend, R.anim.fade_out);
                TimerUtils.fadeOutAndDisable(content.tvTimerDescription, R.anim.fade_out);
                TimerUtils.fadeOutAndDisable(content.tvTimer, R.anim.fade_out2);
                TimerUtils.fadeOutAndDisable(content.btOpenPlayer, R.anim.fade_out);
                TimerUtils.fadeIn(content.etTimer, R.anim.fade_in);
                TimerUtils.fadeIn(content.spinner, R.anim.fade_in);
                // The saved style decides the clock controls: for "Timer" all three pickers become
                // invisible, otherwise the hour and minute pickers are shown.
                String timerStyle = TimerUtils.getTimerStyle(activity);
                if ("Timer".equals(timerStyle)) {
                    TimerUtils.invisible(content.hourPicker);
                    TimerUtils.invisible(content.minutePicker);
                    TimerUtils.invisible(content.amPmPicker);
                } else {
                    content.hourPicker.setVisibility(View.VISIBLE);
                    content.minutePicker.setVisibility(View.VISIBLE);
                    // The AM/PM picker is hidden on a device set to 24-hour time and shown on one
                    // set to 12-hour time.
                    if (DateFormat.is24HourFormat(activity)) {
                        TimerUtils.hide(content.amPmPicker);
                    } else {
                        content.amPmPicker.setVisibility(View.VISIBLE);
                    }
                }
                // The style row fades in last, after the clock controls are settled.
                TimerUtils.fadeIn(content.rlStyle, R.anim.fade_in);
                return;
            }
        }
    }
}
