package app.ui;

import android.widget.NumberPicker;

import com.qualedex.spotify.timer.MainActivity;

/**
 * Every kind forwards to readTimePickers. Neither the picker nor the values are passed on, so
 * the activity must read the pickers itself.
 */
public final class TimerValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final int kind;
    public final MainActivity activity;

    public TimerValueChangeListener(MainActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (kind) {
            case 0: { activity.readTimePickers(); return; }
            case 1: { activity.readTimePickers(); return; }
            default: { activity.readTimePickers(); return; }
        }
    }
}
