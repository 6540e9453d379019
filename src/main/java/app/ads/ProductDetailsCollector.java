/*
 * Collects Play Billing product details into SubsIap entries for BillingManager. Mode 0 handles
 * one-time products and other modes handle subscriptions. Each collector appends to items, marks
 * its own done flag even when the query fails, and then calls
 * BillingManager.publishFilteredProducts with both flags and the list. Because the flags are
 * Ref.BooleanRef objects, a collector sees changes made by any other collector that shares them.
 */
package app.ads;

import app.purchase.SubsIap;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * Mode 0 adds each product with pricing to items, or to BillingManager.offerProducts when its id
 * contains "offer". Other modes turn subscription offers into one entry per billing period.
 */
public final class ProductDetailsCollector implements ProductDetailsResponseListener {
    public final int mode;
    /**
     * Never written here; it is only passed on to publishFilteredProducts.
     */
    public final Ref.BooleanRef otherDone;
    /**
     * Output list; this class only appends to it and never clears it.
     */
    public final ArrayList items;
    public final Ref.BooleanRef done;

    public ProductDetailsCollector(ArrayList items, Ref.BooleanRef done, Ref.BooleanRef otherDone, int mode) {
        this.mode = mode;
        this.items = items;
        this.done = done;
        this.otherDone = otherDone;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryResult) {
        switch (this.mode) {
            case 0:
                // On a non-OK code nothing is added, but done is still set below, so a failed
                // query counts as finished.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    ArrayList oneTimeProducts = this.items;
                    List<ProductDetails> productDetailsList = queryResult.getProductDetailsList();
                    for (ProductDetails productDetails : productDetailsList) {
                        ProductDetails.OneTimePurchaseOfferDetails pricing = productDetails.getOneTimePurchaseOfferDetails();
                        // Products with no one-time offer are skipped.
                        if (pricing != null) {
                            long priceAmountMicros = pricing.getPriceAmountMicros();
                            String formattedPrice = pricing.getFormattedPrice();
                            String productId = productDetails.getProductId();
                            // The match is a case-sensitive substring test anywhere in the id;
                            // matching products go to the static offerProducts list instead of
                            // items.
                            if (!productId.contains("offer")) {
                                oneTimeProducts.add(new SubsIap(productDetails, formattedPrice, priceAmountMicros));
                            } else {
                                ArrayList offerProducts = BillingManager.offerProducts;
                                offerProducts.add(new SubsIap(productDetails, formattedPrice, priceAmountMicros));
                            }
                        }
                    }
                }
                Ref.BooleanRef doneFlag = this.done;
                doneFlag.element = true;
                // The flags are passed as otherDone, done here. The other mode passes them in
                // the reverse order.
                BillingManager.publishFilteredProducts(this.otherDone, doneFlag, this.items);
                return;
            default:
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List productDetailsList = queryResult.getProductDetailsList();
                    // A null product list is treated as empty, so only the done flag and
                    // publishing happen.
                    for (ProductDetails productDetails : (List<ProductDetails>) (productDetailsList == null ? java.util.Collections.EMPTY_LIST : productDetailsList)) {
                        SubsIap product;
                        List offerDetailsList = productDetails.getSubscriptionOfferDetails();
                        // Keyed by billing period so each subscription contributes at most one
                        // offer per period; LinkedHashMap keeps the order in which periods first
                        // appear.
                        LinkedHashMap offersByPeriod = new LinkedHashMap();
                        if (offerDetailsList != null) {
                            Iterator offers = offerDetailsList.iterator();
                            while (offers.hasNext()) {
                                Object next = offers.next();
                                ProductDetails.SubscriptionOfferDetails offerDetails = (ProductDetails.SubscriptionOfferDetails) next;
                                List<ProductDetails.PricingPhase> pricingPhaseList = offerDetails.getPricingPhases().getPricingPhaseList();
                                if (!pricingPhaseList.isEmpty()) {
                                    // A leading phase with zero price is the free trial.
                                    String freeTrialPeriod = "";
                                    // A single-phase offer never gets a trial, even at zero price,
                                    // because this check needs at least two phases.
                                    if (pricingPhaseList.size() > 1) {
                                        ProductDetails.PricingPhase firstPhase = pricingPhaseList.get(0);
                                        if (firstPhase.getPriceAmountMicros() == 0) {
                                            String trialPeriod = firstPhase.getBillingPeriod();
                                            freeTrialPeriod = trialPeriod;
                                        }
                                    }
                                    // The last phase supplies the entry's billing period,
                                    // formatted price and micros.
                                    Object obj = pricingPhaseList.get(pricingPhaseList.size() - 1);
                                    ProductDetails.PricingPhase lastPhase = (ProductDetails.PricingPhase) obj;
                                    String billingPeriod = lastPhase.getBillingPeriod();
                                    String offerToken = offerDetails.getOfferToken();
                                    String formattedPrice2 = lastPhase.getFormattedPrice();
                                    product = new SubsIap(productDetails, offerToken, billingPeriod, formattedPrice2, lastPhase.getPriceAmountMicros(), freeTrialPeriod);
                                    // Example: offers [P1W free, P1M 4.99] and [P1M 4.99] both map
                                    // to P1M. If the plain offer comes first, the trial offer
                                    // replaces it; if the trial offer comes first, the plain one
                                    // is dropped. Replacing a key keeps its original position.
                                    SubsIap existingProduct = (SubsIap) offersByPeriod.get(billingPeriod);
                                    if (existingProduct == null) {
                                        offersByPeriod.put(billingPeriod, product);
                                    } else if (freeTrialPeriod.length() > 0 && existingProduct.trialDuration.length() == 0) {
                                        offersByPeriod.put(billingPeriod, product);
                                    }
                                }
                            }
                        }
                        // Entries are added once per product, after all of its offers have been
                        // compared.
                        this.items.addAll(offersByPeriod.values());
                    }
                }
                Ref.BooleanRef doneFlag2 = this.done;
                doneFlag2.element = true;
                BillingManager.publishFilteredProducts(doneFlag2, this.otherDone, this.items);
                return;
        }
    }
}
