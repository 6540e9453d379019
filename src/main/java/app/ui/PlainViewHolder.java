package app.ui;

import android.view.View;

import androidx.recyclerview.widget.q1_2;

/**
 * Holds only the item view. No views are looked up or bound here.
 */
public final class PlainViewHolder extends q1_2 {
    public PlainViewHolder(View itemView) {
        super(itemView);
    }
}
