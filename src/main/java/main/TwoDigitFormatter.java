package main;

import android.widget.NumberPicker;

import java.util.Locale;

/** Two-digit labels for the clock pickers: kind 0 the hour, kind 1 the minute. */
public final class TwoDigitFormatter implements NumberPicker.Formatter {
    public final int kind;

    public TwoDigitFormatter(int kind) { this.kind = kind; }

    @Override public String format(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
