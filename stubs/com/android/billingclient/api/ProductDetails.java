// Stand-in for Play Billing's com.android.billingclient.api.ProductDetails and its offer/pricing classes.
// The store is a small fixed catalogue: any subscription id gets weekly, monthly and yearly plans (the yearly
// one also with a 3-day free trial offer); any one-time id gets one price.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimeOffer;
    private final List<SubscriptionOfferDetails> subscriptionOffers;

    private ProductDetails(String productId, String productType, OneTimePurchaseOfferDetails oneTimeOffer,
                           List<SubscriptionOfferDetails> subscriptionOffers) {
        this.productId = productId;
        this.productType = productType;
        this.oneTimeOffer = oneTimeOffer;
        this.subscriptionOffers = subscriptionOffers;
    }

    /**
     * A stub-only factory standing in for the store lookup. Any type other than INAPP gets the
     * four subscription offers, so an unknown or misspelt type still looks like a subscription.
     * The library instead returns entries fetched from the store.
     */
    static ProductDetails catalogue(String productId, String productType) {
        if (BillingClient.ProductType.INAPP.equals(productType)) {
            return new ProductDetails(productId, productType,
                    new OneTimePurchaseOfferDetails("$49.99", 49_990_000L, productId + ":onetime"), null);
        }
        PricingPhase trial = new PricingPhase("Free", 0L, "P3D");
        PricingPhase weekly = new PricingPhase("$2.99", 2_990_000L, "P1W");
        PricingPhase monthly = new PricingPhase("$6.99", 6_990_000L, "P1M");
        PricingPhase yearly = new PricingPhase("$29.99", 29_990_000L, "P1Y");
        return new ProductDetails(productId, productType, null, new ArrayList<>(Arrays.asList(
                new SubscriptionOfferDetails(productId + ":weekly", weekly),
                new SubscriptionOfferDetails(productId + ":monthly", monthly),
                new SubscriptionOfferDetails(productId + ":yearly", yearly),
                new SubscriptionOfferDetails(productId + ":yearly-trial", trial, yearly))));
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    /**
     * Compares only id and type, while the library compares the whole parsed store record.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof ProductDetails && productId.equals(((ProductDetails) other).productId)
                && productType.equals(((ProductDetails) other).productType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productId, productType);
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', type='" + productType + "'}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String offerToken;

        OneTimePurchaseOfferDetails(String formattedPrice, long priceAmountMicros, String offerToken) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.offerToken = offerToken;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        /**
         * Tokens here are the product id plus a plan suffix, such as "id:yearly", while the store
         * issues opaque token strings.
         */
        SubscriptionOfferDetails(String offerToken, PricingPhase... phases) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(Arrays.asList(phases));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String billingPeriod;

        PricingPhase(String formattedPrice, long priceAmountMicros, String billingPeriod) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.billingPeriod = billingPeriod;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
