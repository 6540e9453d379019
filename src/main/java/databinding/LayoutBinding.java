/*
 * Holds the main screen's views as final references for the life of the screen. The constructor
 * only stores what it is given and does no lookup or null checks, so the code that builds the
 * binding decides which views are present. Any field other than the optional one is assumed
 * non-null by its readers.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mursaat.extendedtextview.AnimatedGradientTextView;

/** Views of content_main, looked up by MainActivity.onCreate. */
public final class LayoutBinding {
    public final RelativeLayout adView;
    /**
     * One of three NumberPicker fields, alongside hourPicker and minutePicker; they can only be
     * told apart by name.
     */
    public final NumberPicker amPmPicker;
    public final Button btExtend;
    public final Button btOpenPlayer;
    public final LinearLayout btRemoveAds;
    public final Button btStart;
    public final EditText etTimer;
    public final NumberPicker hourPicker;
    public final AppCompatImageView ivSettings;
    public final View layoutButton;
    public final RelativeLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final RelativeLayout layoutZero;
    public final NumberPicker minutePicker;
    public final ConstraintLayout rlStyle;
    public final Spinner spinner;
    /** Optional in the layout. */
    public final TextView tvDotAmPm;
    /**
     * ExtendClickListener writes the remaining whole minutes plus one here, formatted with
     * formatDuration.
     */
    public final AnimatedGradientTextView tvTimer;
    /**
     * ExtendClickListener sets this to "Music will stop at" followed by the end time in the
     * device's clock format.
     */
    public final TextView tvTimerDescription;

    /**
     * The nineteen parameters follow the field order. Several share a type: three NumberPickers,
     * three RelativeLayouts and two LinearLayouts. Swapping two of the same type still compiles
     * and silently binds the wrong view.
     */
    public LayoutBinding(RelativeLayout adView, NumberPicker amPmPicker, Button btExtend, Button btOpenPlayer,
            LinearLayout btRemoveAds, Button btStart, EditText etTimer, NumberPicker hourPicker,
            AppCompatImageView ivSettings, View layoutButton, RelativeLayout layoutOne, LinearLayout layoutTwo,
            RelativeLayout layoutZero, NumberPicker minutePicker, ConstraintLayout rlStyle, Spinner spinner,
            TextView tvDotAmPm, AnimatedGradientTextView tvTimer, TextView tvTimerDescription) {
        this.adView = adView;
        this.amPmPicker = amPmPicker;
        this.btExtend = btExtend;
        this.btOpenPlayer = btOpenPlayer;
        this.btRemoveAds = btRemoveAds;
        this.btStart = btStart;
        this.etTimer = etTimer;
        this.hourPicker = hourPicker;
        this.ivSettings = ivSettings;
        this.layoutButton = layoutButton;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutZero = layoutZero;
        this.minutePicker = minutePicker;
        this.rlStyle = rlStyle;
        this.spinner = spinner;
        this.tvDotAmPm = tvDotAmPm;
        this.tvTimer = tvTimer;
        this.tvTimerDescription = tvTimerDescription;
    }
}
