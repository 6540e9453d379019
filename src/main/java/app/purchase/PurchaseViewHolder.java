/*
 * Finds the six views of one plan row once, when the holder is created. A tap on the whole row is
 * forwarded to the supplied click function together with the plan bound at that moment.
 */
package app.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.spotify.timer.R;

import kotlin.jvm.functions.Function1;

/**
 * One plan row of item_purchase. A tap on the row hands its plan to onPlanClick.
 */
public final class PurchaseViewHolder extends RecyclerView.ViewHolder {
    public final PurchaseAdapter adapter;
    public final View container;
    public final ImageView imageChecked;
    public final TextView textPrice;
    public final TextView textPeriod;
    public final TextView textPerWeek;
    public final TextView textBadge;
    /**
     * Set from outside when the row is bound and null until then. The click listener reads it at
     * tap time, so a recycled row reports its latest plan.
     */
    public SubsIap item;

    public PurchaseViewHolder(PurchaseAdapter adapter, View itemView, Function1 onPlanClick) {
        super(itemView);
        this.adapter = adapter;
        this.container = itemView.findViewById(R.id.ll_purchase_list);
        this.imageChecked = itemView.findViewById(R.id.iv_purchase_check);
        this.textPrice = itemView.findViewById(R.id.tv_purchase_price);
        this.textPeriod = itemView.findViewById(R.id.tv_purchase_period);
        this.textPerWeek = itemView.findViewById(R.id.tv_purchase_per_week);
        this.textBadge = itemView.findViewById(R.id.tv_purchase_badge);
        itemView.setOnClickListener(v -> {
            // A tap before any plan is bound is ignored.
            if (item != null) {
                onPlanClick.invoke(item);
            }
        });
    }
}
