package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;

import androidx.preference.v_2;

import app.prideria.TimerUtils;
import com.qualedex.spotify.timer.MainActivity;
import com.qualedex.spotify.timer.R;
import timerlayout.LayoutBinding;

/**
 * Saves the chosen style, then switches between the timer and clock layouts.
 */
public final class TimerStyleSelectedListener implements AdapterView.OnItemSelectedListener {
    public final String[] styles;
    public final MainActivity activity;
    public final LayoutBinding binding;

    public TimerStyleSelectedListener(String[] styles, MainActivity activity, LayoutBinding binding) { this.styles = styles; this.activity = activity; this.binding = binding; }

    @Override public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        LayoutBinding s = binding;
        // position indexes styles, so the array must match the spinner's item order.
        String selected = styles[position];
        Context context = activity;
        SharedPreferences prefs = context.getSharedPreferences(v_2.b(context), Context.MODE_PRIVATE);
        ha.g.d(prefs, "getDefaultSharedPreferences(...)");
        prefs.edit().putString("TIMER_STYLE_SP", selected).apply();
        // A style other than these two names only changes the stored preference.
        if (ha.g.a(selected, "Timer")) {
            TimerUtils.invisible(s.clockLabel);
            TimerUtils.invisible(s.clockSeparator);
            TimerUtils.invisible(s.amPmPicker);
            s.timerLabel.setVisibility(View.VISIBLE);
            TimerUtils.fadeIn(s.layoutOne, R.anim.fade_in);
            TimerUtils.fadeOutAndDisable(s.layoutTwo, R.anim.fade_out);
        } else if (ha.g.a(selected, "Specific time")) {
            TimerUtils.fadeOutAndDisable(s.layoutOne, R.anim.fade_out);
            TimerUtils.fadeIn(s.layoutTwo, R.anim.fade_in);
            TimerUtils.invisible(s.timerLabel);
            s.clockLabel.setVisibility(View.VISIBLE);
            s.clockSeparator.setVisibility(View.VISIBLE);
            // In 24-hour format the AM/PM controls are hidden. Otherwise they are shown.
            if (DateFormat.is24HourFormat(context)) {
                // amPmLabel can be null, so it is checked before each use.
                if (s.amPmLabel != null) TimerUtils.hide(s.amPmLabel);
                TimerUtils.hide(s.amPmPicker);
            } else {
                if (s.amPmLabel != null) s.amPmLabel.setVisibility(View.VISIBLE);
                s.amPmPicker.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the current layout when nothing is selected.
     */
    @Override public final void onNothingSelected(AdapterView parent) {}
}
