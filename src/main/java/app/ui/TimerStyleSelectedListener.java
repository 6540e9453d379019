/*
 * Reacts to MainActivity's timer-style spinner. The entry of styles at the spinner position is
 * saved as TIMER_STYLE_SP in the default preferences, and then the matching input layout is shown.
 * "Timer" shows the duration field in layoutOne and "Specific time" shows the clock pickers in
 * layoutTwo. Any other string is stored without changing the views.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;

import android.preference.PreferenceManager;

import app.prideria.TimerUtils;
import com.qualedex.spotify.timer.MainActivity;
import com.qualedex.spotify.timer.R;
import databinding.LayoutBinding;

public final class TimerStyleSelectedListener implements AdapterView.OnItemSelectedListener {
    /**
     * Must line up with the spinner's entries, since a position past the end of the array throws
     * when indexed.
     */
    public final String[] styles;
    public final MainActivity activity;
    public final LayoutBinding binding;

    public TimerStyleSelectedListener(String[] styles, MainActivity activity, LayoutBinding binding) { this.styles = styles; this.activity = activity; this.binding = binding; }

    @Override public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        LayoutBinding s = binding;
        String selected = styles[position];
        Context context = activity;
        SharedPreferences prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        prefs.edit().putString("TIMER_STYLE_SP", selected).apply();
        if ("Timer".equals(selected)) {
            // Duration mode makes all three pickers invisible, shows the text field, and fades
            // layoutOne in while layoutTwo fades out.
            TimerUtils.invisible(s.hourPicker);
            TimerUtils.invisible(s.minutePicker);
            TimerUtils.invisible(s.amPmPicker);
            s.etTimer.setVisibility(View.VISIBLE);
            TimerUtils.fadeIn(s.layoutOne, R.anim.fade_in);
            TimerUtils.fadeOutAndDisable(s.layoutTwo, R.anim.fade_out);
        } else if ("Specific time".equals(selected)) {
            TimerUtils.fadeOutAndDisable(s.layoutOne, R.anim.fade_out);
            TimerUtils.fadeIn(s.layoutTwo, R.anim.fade_in);
            TimerUtils.invisible(s.etTimer);
            s.hourPicker.setVisibility(View.VISIBLE);
            s.minutePicker.setVisibility(View.VISIBLE);
            // On a 24-hour device the AM/PM picker and its separator dot are hidden; on a 12-hour
            // device both are shown.
            if (DateFormat.is24HourFormat(context)) {
                // tvDotAmPm can be null, so it is checked before each use.
                if (s.tvDotAmPm != null) TimerUtils.hide(s.tvDotAmPm);
                TimerUtils.hide(s.amPmPicker);
            } else {
                if (s.tvDotAmPm != null) s.tvDotAmPm.setVisibility(View.VISIBLE);
                s.amPmPicker.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clearing the selection leaves the last saved style and the views as they are.
     */
    @Override public final void onNothingSelected(AdapterView parent) {}
}
