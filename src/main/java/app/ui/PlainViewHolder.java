/*
 * A RecyclerView view holder that only wraps the given item view and adds no state.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PlainViewHolder extends ViewHolder {
    public PlainViewHolder(View itemView) {
        super(itemView);
    }
}
