/*
 * Holds one purchasable plan as an immutable value: the billing library's ProductDetails, an offer
 * token, a period code, the store's display price, the raw price and a trial duration. Equality
 * covers all six fields, which PurchaseAdapter relies on both when diffing rows and when finding a
 * plan's index for selection.
 */
package app.purchase;

import com.android.billingclient.api.ProductDetails;

import java.util.Objects;

public final class SubsIap {
    public final ProductDetails productDetails;
    public final String offerToken;
    public final String period;
    public final String price;
    public final long rawPrice;
    public final String trialDuration;

    public SubsIap(ProductDetails productDetails, String offerToken, String period, String price, long rawPrice, String trialDuration) {
        this.productDetails = productDetails;
        this.offerToken = offerToken;
        this.period = period;
        this.price = price;
        this.rawPrice = rawPrice;
        this.trialDuration = trialDuration;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SubsIap)) {
            return false;
        } else {
            SubsIap that = (SubsIap) other;
            if (!Objects.equals(this.productDetails, that.productDetails)) {
                return false;
            } else if (!Objects.equals(this.offerToken, that.offerToken)) {
                return false;
            } else if (!Objects.equals(this.period, that.period)) {
                return false;
            } else if (!Objects.equals(this.price, that.price)) {
                return false;
            } else if (this.rawPrice != that.rawPrice) {
                return false;
            } else {
                return Objects.equals(this.trialDuration, that.trialDuration);
            }
        }
    }

    @Override
    public final int hashCode() {
        // hashCode calls each field's own hashCode, so every field must be non-null here, while
        // equals accepts nulls through Objects.equals.
        int result = 31 * this.productDetails.hashCode() + this.offerToken.hashCode();
        result = 31 * result + this.period.hashCode();
        result = 31 * result + this.price.hashCode();
        result = 31 * result + Long.hashCode(this.rawPrice);
        result = 31 * result + this.trialDuration.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("SubsIap(productDetails=")).append(this.productDetails).append(", offerToken=").append(this.offerToken).append(", period=").append(this.period).append(", price=").append(this.price).append(", rawPrice=").append(this.rawPrice).append(", trialDuration=");
        return builder.append(this.trialDuration).append(")").toString();
    }

    /**
     * Builds a one-time purchase plan with the period "Lifetime", an empty offer token and no
     * trial; PurchaseAdapter shows such a plan's price as is and gives it a "Best value" badge.
     */
    public SubsIap(ProductDetails productDetails, String price, long rawPrice) {
        this(productDetails, "", "Lifetime", price, rawPrice, "");
    }
}
