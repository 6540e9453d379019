// Stand-in for the third-party rating dialog: five stars, a threshold and a callback. Submitting a rating at
// or above the threshold opens the app's store page; the callback gets (dialog, rating, storePageOpened) when
// the dialog closes.
package rating;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import kotlin.jvm.functions.Function3;

public class ReviewDialog extends Dialog {
    /** The dialog's settings: the star threshold and the close callback (dialog, Float rating, Boolean opened). */
    public static class Config {
        public final Context context;
        public int threshold = 3;
        public Function3 listener;

        public Config(Context context) {
            this.context = context;
        }
    }

    private final Config config;
    public final RatingBar ratingBar;
    public final Button submitButton;
    public final Button laterButton;
    private boolean storePageOpened;

    public ReviewDialog(Context context, Config config) {
        super(context);
        this.config = config;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("How would you rate this app?");
        layout.addView(title);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        submitButton = new Button(context);
        submitButton.setText("Submit");
        submitButton.setOnClickListener(v -> submit());
        layout.addView(submitButton);
        laterButton = new Button(context);
        laterButton.setText("Not now");
        laterButton.setOnClickListener(v -> dismiss());
        layout.addView(laterButton);
        setContentView(layout);
        setOnDismissListener(d -> {
            if (config.listener != null) config.listener.invoke(this, ratingBar.getRating(), storePageOpened);
        });
    }

    private void submit() {
        if (ratingBar.getRating() > 0 && ratingBar.getRating() >= config.threshold) {
            String pkg = getContext().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            storePageOpened = true;
        }
        dismiss();
    }
}
