package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;

import androidx.preference.v_2;

import app.ads.TextHolder;
import app.prideria.TimerUtils;
import com.google.android.gms.internal.ads.tp;
import com.qualedex.spotify.timer.MainActivity;
import com.qualedex.spotify.timer.R;
import rating.PreferenceChangeAction;
import rating.ReviewDialog;
import timerlayout.LayoutBinding;
import viewbinding.ActivityMainBinding;

/**
 * Runs one of several delayed tasks on MainActivity, chosen by kind. Kinds other than 0 to 3 run
 * the default branch.
 */
public final class DelayedTaskRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public DelayedTaskRunnable(MainActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final void run() {
        switch (kind) {
            case 0: {
                // Records when the purchase prompt was last shown, then increments its view
                // counter.
                long now = System.currentTimeMillis();
                Context context = activity;
                SharedPreferences prefs = context.getSharedPreferences(v_2.b(context), Context.MODE_PRIVATE);
                ha.g.d(prefs, "getDefaultSharedPreferences(...)");
                prefs.edit().putLong("LAST_SHOW_PURCHASE", now).apply();
                Context context2 = activity;
                SharedPreferences prefs2 = context2.getSharedPreferences(v_2.b(context2), Context.MODE_PRIVATE);
                ha.g.d(prefs2, "getDefaultSharedPreferences(...)");
                // A missing counter reads as 0, so the first showing stores 1.
                long counter = prefs2.getLong("PURCHASE_VIEW_COUNTER", 0) + 1;
                Context context3 = activity;
                SharedPreferences prefs3 = context3.getSharedPreferences(v_2.b(context3), Context.MODE_PRIVATE);
                ha.g.d(prefs3, "getDefaultSharedPreferences(...)");
                prefs3.edit().putLong("PURCHASE_VIEW_COUNTER", counter).apply();
                ActivityMainBinding binding = activity.binding;
                // binding must be set before this runs. Otherwise ha.g.g is called with the
                // property name and the task throws.
                if (binding == null) { ha.g.g("binding"); throw null; }
                TimerUtils.hide((Button) ((tp) binding.secondary).z);
                // Posted only after the purchase button is hidden.
                cb.e_2.b().e(new TextHolder(activity.getLocalClassName()));
                return;
            }
            // Switches the screen to the running state by showing the stop controls and hiding the
            // start controls. The visibility of both layouts is then logged.
            case 1: {
                ActivityMainBinding binding = activity.binding;
                if (binding == null) { ha.g.g("binding"); throw null; }
                LayoutBinding s = (LayoutBinding) binding.primary;
                TimerUtils.fadeIn(s.stopButton, R.anim.fade_in);
                TimerUtils.fadeIn(s.statusLabel, R.anim.fade_in);
                TimerUtils.fadeIn(s.tvTimer, R.anim.fade_in2);
                TimerUtils.fadeIn(s.statusIcon, R.anim.fade_in);
                TimerUtils.fadeOutAndDisable(s.timerLabel, R.anim.fade_out);
                TimerUtils.fadeOutAndDisable(s.styleSpinner, R.anim.fade_out);
                TimerUtils.fadeOutAndDisable(s.startButton, R.anim.fade_out);
                boolean layoutOneVisible = s.layoutOne.getVisibility() == View.VISIBLE;
                boolean layoutTwoVisible = s.layoutTwo.getVisibility() == View.VISIBLE;
                boolean timerVisible = s.tvTimer.getVisibility() == View.VISIBLE;
                CharSequence text = s.tvTimer.getText();
                TimerUtils.log("isLayoutOnevisible = " + layoutOneVisible + ", isLayoutTwoVisible = " + layoutTwoVisible + ", tvTimeVisible = " + timerVisible + ", tvTimer.text = " + text);
                return;
            }
            case 2: {
                tp consentDialogManager = activity.consentDialogManager;
                if (consentDialogManager == null) { ha.g.g("consentDialogManager"); throw null; }
                // consentDialogManager must be set before this kind is posted.
                consentDialogManager.r();
                return;
            }
            case 3: {
                int i = MainActivity.DEFAULT_INT;
                Context context = activity;
                int i2 = ReviewDialog.DEFAULT_THEME;
                try {
                    // Uses the application context when available and falls back to the activity
                    // if it is null.
                    Context context2 = context.getApplicationContext();
                    if (context2 != null) context = context2;
                    com.google.android.play.core.review.e_2 reviewSource = new com.google.android.play.core.review.e_2(context);
                    com.google.android.play.core.review.b_2 reviewManager = new com.google.android.play.core.review.b_2(reviewSource);
                    u5.m_2 request = reviewManager.b();
                    ha.g.d(request, "requestReviewFlow(...)");
                    // The review outcome goes to PreferenceChangeAction with the manager and the
                    // activity. Exceptions raised here are only printed.
                    request.b(new PreferenceChangeAction(reviewManager, 0, activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Returns to the idle state by hiding the running controls and showing the start
            // controls. The clock controls follow the saved timer style.
            default: {
                ActivityMainBinding binding = activity.binding;
                if (binding == null) { ha.g.g("binding"); throw null; }
                LayoutBinding s = (LayoutBinding) binding.primary;
                TimerUtils.fadeOutAndDisable(s.stopButton, R.anim.fade_out);
                TimerUtils.fadeOutAndDisable(s.statusLabel, R.anim.fade_out);
                TimerUtils.fadeOutAndDisable(s.tvTimer, R.anim.fade_out2);
                TimerUtils.fadeOutAndDisable(s.statusIcon, R.anim.fade_out);
                TimerUtils.fadeIn(s.timerLabel, R.anim.fade_in);
                TimerUtils.fadeIn(s.styleSpinner, R.anim.fade_in);
                String timerStyle = TimerUtils.getTimerStyle(activity);
                // The "Timer" style hides the clock. Any other style shows it, with the AM/PM
                // picker shown only in 12-hour format.
                if (ha.g.a(timerStyle, "Timer")) {
                    TimerUtils.invisible(s.clockLabel);
                    TimerUtils.invisible(s.clockSeparator);
                    TimerUtils.invisible(s.amPmPicker);
                } else {
                    s.clockLabel.setVisibility(View.VISIBLE);
                    s.clockSeparator.setVisibility(View.VISIBLE);
                    if (DateFormat.is24HourFormat(activity)) {
                        TimerUtils.hide(s.amPmPicker);
                    } else {
                        s.amPmPicker.setVisibility(View.VISIBLE);
                    }
                }
                // The start button fades in last, after the clock controls are settled.
                TimerUtils.fadeIn(s.startButton, R.anim.fade_in);
                return;
            }
        }
    }
}
