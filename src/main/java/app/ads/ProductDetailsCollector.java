package app.ads;

import app.purchase.SubsIap;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Mode 0 adds each product with pricing to items, or to BillingManager.pendingList when na.i.B
 * matches "offer". Other modes turn subscription offers into one entry per billing period.
 */
public final class ProductDetailsCollector {
    public final int mode;
    public final ha.m_2 callbackDone;
    public final ArrayList items;
    public final ha.m_2 done;

    public ProductDetailsCollector(ArrayList items, ha.m_2 done, ha.m_2 callbackDone, int mode) {
        this.mode = mode;
        this.items = items;
        this.done = done;
        this.callbackDone = callbackDone;
    }

    public final void onProductDetailsResponse(e_2 billingResult, w2.f_2 queryResult) {
        switch (this.mode) {
            case 0:
                ha.g.e(billingResult, "billingResult");
                // On a non-zero response nothing is added. done is still set and the results
                // published, so failure ends the same way as success.
                if (billingResult.a == 0) {
                    ArrayList subs = this.items;
                    List<i> productDetailsList = (List<i>) queryResult.z;
                    ha.g.d(productDetailsList, "getProductDetailsList(...)");
                    for (i productDetails : productDetailsList) {
                        f_2 pricing = productDetails.a();
                        // Products whose a() returns null are skipped.
                        if (pricing != null) {
                            long priceAmountMicros = pricing.b;
                            String formattedPrice = pricing.a;
                            String productId = productDetails.c;
                            ha.g.d(productId, "getProductId(...)");
                            if (!na.i.B(productId, "offer")) {
                                ha.g.d(formattedPrice, "getFormattedPrice(...)");
                                subs.add(new SubsIap(productDetails, formattedPrice, priceAmountMicros));
                            } else {
                                ArrayList rts = BillingManager.pendingList;
                                ha.g.d(formattedPrice, "getFormattedPrice(...)");
                                rts.add(new SubsIap(productDetails, formattedPrice, priceAmountMicros));
                            }
                        }
                    }
                }
                ha.m_2 doneFlag = this.done;
                doneFlag.y = true;
                // The flags are passed as callbackDone, done here. The other mode passes them in
                // the reverse order.
                BillingManager.publishFilteredProducts(this.callbackDone, doneFlag, this.items);
                return;
            default:
                ha.g.e(billingResult, "billingResult");
                if (billingResult.a == 0) {
                    List productDetailsList = (List) queryResult.z;
                    // A null product list is treated as empty here, unlike in mode 0.
                    for (i productDetails : (List<i>) (productDetailsList == null ? v9.o_2.y : productDetailsList)) {
                        SubsIap product;
                        ArrayList selectedOfferDetails = productDetails.h;
                        // Offers are keyed by the billing period of their last phase. Insertion
                        // order is kept, so each period appears where it was first seen.
                        LinkedHashMap mutableMapOf = new LinkedHashMap();
                        if (selectedOfferDetails != null) {
                            Iterator it2 = selectedOfferDetails.iterator();
                            while (it2.hasNext()) {
                                Object next = it2.next();
                                h_2 offerDetails = (h_2) next;
                                List<g> pricingPhaseList = (List<g>) offerDetails.b.z;
                                ha.g.d(pricingPhaseList, "getPricingPhaseList(...)");
                                // Offers with no pricing phases are dropped.
                                if (!pricingPhaseList.isEmpty()) {
                                    // A leading phase with zero price is the free trial.
                                    String freeTrialPeriod = "";
                                    // A single zero-price phase is not counted as a trial. A trial
                                    // needs a later paid phase, e.g. [0 for P1W, paid P1M] gives
                                    // trial "P1W".
                                    if (pricingPhaseList.size() > 1) {
                                        g firstPhase = pricingPhaseList.get(0);
                                        if (firstPhase.b == 0) {
                                            String trialPeriod = firstPhase.c;
                                            ha.g.d(trialPeriod, "getBillingPeriod(...)");
                                            freeTrialPeriod = trialPeriod;
                                        }
                                    }
                                    // The price and period come from the last phase.
                                    Object obj = pricingPhaseList.get(pricingPhaseList.size() - 1);
                                    ha.g.d(obj, "get(...)");
                                    g lastPhase = (g) obj;
                                    String billingPeriod = lastPhase.c;
                                    ha.g.d(billingPeriod, "getBillingPeriod(...)");
                                    String offerToken = offerDetails.a;
                                    ha.g.d(offerToken, "getOfferToken(...)");
                                    String formattedPrice2 = lastPhase.a;
                                    ha.g.d(formattedPrice2, "getFormattedPrice(...)");
                                    product = new SubsIap(productDetails, offerToken, billingPeriod, formattedPrice2, lastPhase.b, freeTrialPeriod);
                                    // For a repeated period the first offer is kept, unless a
                                    // later one has a trial and the kept one has none. For
                                    // example, P1M without a trial followed by P1M with a P1W
                                    // trial keeps the trial offer.
                                    SubsIap existingProduct = (SubsIap) mutableMapOf.get(billingPeriod);
                                    if (existingProduct == null) {
                                        mutableMapOf.put(billingPeriod, product);
                                    } else if (freeTrialPeriod.length() > 0 && existingProduct.freeTrialPeriod.length() == 0) {
                                        mutableMapOf.put(billingPeriod, product);
                                    }
                                }
                            }
                        }
                        // items keeps growing across products and across calls; it is never
                        // cleared here.
                        this.items.addAll(mutableMapOf.values());
                    }
                }
                ha.m_2 doneFlag2 = this.done;
                doneFlag2.y = true;
                BillingManager.publishFilteredProducts(doneFlag2, this.callbackDone, this.items);
                return;
        }
    }
}
