/*
 * Shows purchase plans as selectable cards in a RecyclerView, each with a price, a period label
 * with optional free-trial text, a per-week price and a savings badge. Rows come from an
 * AsyncListDiffer fed by submitList, while selection and the cheapest-price lookup use the
 * separate items list given to the constructor, so both lists must hold the same plans in the same
 * order for highlights and badges to line up. onCreateViewHolder records the lowest raw price
 * before any row is bound. onBindViewHolder then compares each plan's weekly price against the
 * cheapest plan's, using weeksPerPeriod for both. select moves the highlight, calls the selection
 * callback and rebinds the affected rows.
 */
package app.purchase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.ads.util.AdsUtils;

import com.qualedex.spotify.timer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class PurchaseAdapter extends Adapter {
    // Two plans are the same row when they are equal.
    public static final DiffUtil.ItemCallback ITEM_CALLBACK = new DiffUtil.ItemCallback() {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            // This is true whenever areItemsTheSame was true, since both use the same test, so a
            // plan whose price or trial changes is treated as one row removed and another inserted
            // rather than as a changed row.
            return oldItem.equals(newItem);
        }
    };

    /**
     * Holds the list actually displayed; getItemCount and onBindViewHolder read its current list,
     * which changes only through submitList.
     */
    public final AsyncListDiffer differ;
    /**
     * The constructor's list, used for the selection lookup (indexOf) and the lowest-price scan;
     * it is separate from the differ's list and submitList does not update it.
     */
    public final List items;
    /**
     * Index into items of the highlighted plan; select clamps it to the displayed range when rows
     * exist.
     */
    public int selectedIndex;

    /**
     * Passed to each PurchaseViewHolder when it is created.
     */
    public final Function1 onPlanClick;
    /**
     * Called by select with the new index when the selection changes, or on every call while the
     * list is empty; may be null.
     */
    public final Function1 onSelectionChanged;
    // Lowest raw price among the plans; 0 until the first view holder is created.
    public long lowestPrice;
    /**
     * The differ starts empty, so nothing is shown until submitList is called;
     * AdapterListUpdateCallback forwards the differ's results to this adapter's notify methods.
     */
    public PurchaseAdapter(List list, int initialSelectedIndex, Function1 onPlanClick, Function1 onSelectionChanged) {
        AdapterListUpdateCallback updateCallback = new AdapterListUpdateCallback(this);
        AsyncDifferConfig differConfig = new AsyncDifferConfig.Builder(ITEM_CALLBACK).build();
        this.differ = new AsyncListDiffer(updateCallback, differConfig);

        this.items = list;
        this.selectedIndex = initialSelectedIndex;

        this.onPlanClick = onPlanClick;
        this.onSelectionChanged = onSelectionChanged;
    }

    /**
     * Maps a period code to the number of weeks its price covers, so a raw price can be turned
     * into a weekly one. The switch picks a case by String.hashCode and equals confirms the match.
     * For example P3M gives 13, so a raw price of 13,000,000 becomes 1,000,000 per week. Any
     * period not listed, P1W included, gets 1.0, so weekly plans are divided by one.
     */
    public static final double weeksPerPeriod(PurchaseAdapter purchaseAdapter, String period) {
        switch (period.hashCode()) {
            case 78476:
                if (!period.equals("P1M")) {
                    break;
                }

                return 4.0;
            case 78486:
                break;
            case 78488:
                if (!period.equals("P1Y")) {
                    break;
                }

                return 52.0;
            case 78538:
                if (!period.equals("P3M")) {
                    break;
                }

                return 13.0;
            case 78579:
                if (!period.equals("P4W")) {
                    break;
                }

                return 4.0;
            case 78631:
                if (!period.equals("P6M")) {
                    break;
                }

                return 26.0;
            case 1025214441:
                if (!period.equals("Lifetime")) {
                    break;
                }

                return 520.0;
            default:
        }

        // Reached for unknown periods and when a hash matches but the string does not.
        return 1.0;
    }

    // Compares the duration against the known periods; the result is not used.
    public static void matchPeriod(String durationString) {
        switch (durationString.hashCode()) {
            case 78476:
                if (durationString.equals("P1M")) {
                    break;
                }

                break;
            case 78486:
                if (durationString.equals("P1W")) {
                    break;
                }

                break;
            case 78488:
                if (durationString.equals("P1Y")) {
                    break;
                }

                break;
            case 78538:
                if (durationString.equals("P3M")) {
                    break;
                }

                break;
            case 78579:
                if (durationString.equals("P4W")) {
                    break;
                }

                break;
            case 78631:
                if (durationString.equals("P6M")) {
                    break;
                }

                break;
            default:
        }

    }

    @Override
    public final int getItemCount() {
        // Counts the differ's current list, not items, so the count stays 0 until submitList
        // delivers a list.
        return differ.getCurrentList().size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only builds PurchaseViewHolder instances.
        PurchaseViewHolder holder = (PurchaseViewHolder) viewHolder;
        // A position outside the current list leaves the row untouched.
        if (position < this.getItemCount()) {
            SubsIap details = (SubsIap) this.differ.getCurrentList().get(position);
            Objects.requireNonNull(details);
            ImageView imageChecked = holder.imageChecked;
            View container = holder.container;
            TextView textBadge = holder.textBadge;
            long rawPrice = details.rawPrice;
            String displayPrice = details.price;
            String period = details.period;
            holder.item = details;
            PurchaseAdapter owner = holder.adapter;
            List ownerItems = owner.items;
            // Selection matches the plan's index in items rather than the bound position, so the
            // highlight is right only when items and the displayed list share order; a plan
            // missing from items gives -1 and is never selected.
            boolean isSelected = ownerItems.indexOf(details) == owner.selectedIndex;
            if (isSelected) {
                container.setBackground(AdsUtils.loadDrawable(container.getContext(), R.drawable.bg_purchase_card_rounded_selected));
                imageChecked.setImageResource(R.drawable.ic_purchase_checked);
            } else {
                container.setBackground(AdsUtils.loadDrawable(container.getContext(), R.drawable.bg_purchase_card_rounded));
                imageChecked.setImageResource(R.drawable.ic_purchase_unchecked);
            }

            holder.textPrice.setText(displayPrice);
            TextView textPeriod = holder.textPeriod;
            String trialDuration = details.trialDuration;
            String trialText;
            // The trial text uses the first unit letter found, checked in the order Y, M, W, D,
            // and keeps only the digits. For example P7D gives "FREE 7-day trial - ", and an empty
            // duration gives no prefix.
            if (trialDuration.contains("Y")) {
                StringBuilder trialDigits = new StringBuilder();
                int length = trialDuration.length();

                for (int index = 0; index < length; index++) {
                    char character = trialDuration.charAt(index);
                    if (Character.isDigit(character)) {
                        trialDigits.append(character);
                    }
                }

                trialText = "FREE " + trialDigits.toString() + "-year trial - ";
            } else if (trialDuration.contains("M")) {
                StringBuilder trialDigits = new StringBuilder();
                int length = trialDuration.length();

                for (int index = 0; index < length; index++) {
                    char character = trialDuration.charAt(index);
                    if (Character.isDigit(character)) {
                        trialDigits.append(character);
                    }
                }

                trialText = "FREE " + trialDigits.toString() + "-month trial - ";
            } else if (trialDuration.contains("W")) {
                StringBuilder trialDigits = new StringBuilder();
                int length = trialDuration.length();

                for (int index = 0; index < length; index++) {
                    char character = trialDuration.charAt(index);
                    if (Character.isDigit(character)) {
                        trialDigits.append(character);
                    }
                }

                trialText = "FREE " + trialDigits.toString() + "-week trial - ";
            } else if (trialDuration.contains("D")) {
                StringBuilder trialDigits = new StringBuilder();
                int length = trialDuration.length();

                for (int index = 0; index < length; index++) {
                    char character = trialDuration.charAt(index);
                    if (Character.isDigit(character)) {
                        trialDigits.append(character);
                    }
                }

                trialText = "FREE " + trialDigits.toString() + "-day trial - ";
            } else {
                trialText = "";
            }

            // The period's digits are collected the same way, so P3M gives "3".
            StringBuilder periodDigits = new StringBuilder();
            int periodLength = period.length();

            for (int index = 0; index < periodLength; index++) {
                char character = period.charAt(index);
                if (Character.isDigit(character)) {
                    periodDigits.append(character);
                }
            }

            String periodCount = periodDigits.toString();
            String periodText;
            // Lifetime is tested first because the case-insensitive checks below would otherwise
            // find its "m" and label it "-Month" with an empty count.
            if (period.equalsIgnoreCase("Lifetime")) {
                periodText = "Lifetime";
            } else if (StringsKt.contains(period, "Y", true)) {
                // A count of "1" gives the adjective form, so P1Y reads "Yearly" and P2Y reads
                // "2-Year".
                periodText = Objects.equals(periodCount, "1") ? "Yearly" : periodCount + "-Year";
            } else if (StringsKt.contains(period, "M", true)) {
                periodText = Objects.equals(periodCount, "1") ? "Monthly" : periodCount + "-Month";
            } else if (StringsKt.contains(period, "W", true)) {
                periodText = Objects.equals(periodCount, "1") ? "Weekly" : periodCount + "-Week";
            } else {
                // Periods with none of Y, M or W, such as a day count, get no label.
                periodText = "";
            }

            // The label joins both parts, for example "FREE 7-day trial - Monthly".
            textPeriod.setText(trialText + periodText);
            TextView textPerWeek = holder.textPerWeek;
            String formatted;
            // Lifetime plans show their store price as is instead of a weekly figure.
            if (!period.equals("Lifetime")) {
                double numOfWeeks = weeksPerPeriod(owner, period);
                // The raw price is divided by the weeks and then by one million, so it is read as
                // millionths of a currency unit; a P1M plan at 4,990,000 gives 1.2475 per week.
                double perWeek = rawPrice / numOfWeeks;
                double amountPerWeek = perWeek / 1E06;
                // Finds the first run of digits, separators, spaces and apostrophes in the display
                // price, so the number format and the currency text around it can be reused.
                Pattern numericPattern = Pattern.compile("[0-9., ']+");
                Matcher numericMatcher = numericPattern.matcher(displayPrice);
                Matcher matchResult = !numericMatcher.find(0) ? null : numericMatcher;
                if (matchResult == null) {
                    // With no number in the display price, the weekly amount is printed with two
                    // decimals and no currency; String.format uses the default locale, so the
                    // decimal mark follows it.
                    formatted = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(amountPerWeek)}, 1));
                } else {
                    String rawNumericString = matchResult.group();
                    String trimmedNumericString = StringsKt.trim((CharSequence) rawNumericString).toString();
                    int prefixStart = matchResult.start();
                    int prefixEnd = matchResult.end();
                    // Text before the match becomes the currency prefix, e.g. "$" from "$4.99".
                    String prefixText = displayPrice.substring(0,
                            prefixStart);
                    String currencyPrefix = StringsKt.trim((CharSequence) prefixText).toString();
                    int suffixStart = matchResult.start();
                    int suffixEnd = matchResult.end();
                    // Text after the match becomes the currency suffix, e.g. "€" from "4,99 €".
                    String suffixText = displayPrice.substring(
                            suffixEnd);
                    String currencySuffix = StringsKt.trim((CharSequence) suffixText).toString();

                    // Work out which characters the store price uses for grouping and for decimals.
                    String fractionSeparator = ",";
                    String groupSeparator;
                    int fractionDigits;
                    // When both marks are present, the one appearing last is the decimal mark. In
                    // "1.234,56" the first dot comes before the last comma, so the decimals are
                    // the 2 digits after the comma and the dot groups.
                    if (trimmedNumericString.contains(".") && trimmedNumericString.contains(",")
                            && trimmedNumericString.indexOf(".") < trimmedNumericString.lastIndexOf(",")) {
                        fractionDigits = StringsKt.substringAfterLast(trimmedNumericString, ",", trimmedNumericString).length();
                        groupSeparator = ".";
                    } else if (trimmedNumericString.contains(",") && trimmedNumericString.contains(".")
                            && trimmedNumericString.indexOf(",") < trimmedNumericString.lastIndexOf(".")) {
                        // The reverse order, as in "1,234.56", makes the dot the decimal mark with
                        // 2 digits and the comma the grouping mark.
                        fractionDigits = StringsKt.substringAfterLast(trimmedNumericString, ".", trimmedNumericString).length();
                        groupSeparator = ",";
                        fractionSeparator = ".";
                    } else if (trimmedNumericString.contains("'")) {
                        // An apostrophe groups thousands, as in "1'234.50"; whichever of dot or
                        // comma is present is the decimal mark, with 2 decimals if neither is.
                        fractionSeparator = trimmedNumericString.contains(".") ? "." : ",";
                        if (trimmedNumericString.contains(".")) {
                            fractionDigits = StringsKt.substringAfterLast(trimmedNumericString, ".", trimmedNumericString).length();
                        } else if (trimmedNumericString.contains(",")) {
                            fractionDigits = StringsKt.substringAfterLast(trimmedNumericString, ",", trimmedNumericString).length();
                        } else {
                            fractionDigits = 2;
                        }

                        groupSeparator = "'";
                    } else {
                        // From here on only one kind of mark, or none, is present; a single dot
                        // with no comma is handled in the last branch.
                        int dotCount = 0;
                        for (int index = 0; index < trimmedNumericString.length(); index++) {
                            if (trimmedNumericString.charAt(index) == '.') {
                                dotCount++;
                            }
                        }

                        if (dotCount != 1 || trimmedNumericString.contains(",")) {
                            int commaCount = 0;
                            for (int index = 0; index < trimmedNumericString.length(); index++) {
                                if (trimmedNumericString.charAt(index) == ',') {
                                    commaCount++;
                                }
                            }

                            // A lone comma is a decimal mark when fewer than three digits follow
                            // it ("4,99" gives 2 decimals) and a grouping mark otherwise ("1,234"
                            // gives 0 decimals).
                            if (commaCount == 1 && !trimmedNumericString.contains(".")) {
                                String afterComma = StringsKt.substringAfter(trimmedNumericString, ",", trimmedNumericString);
                                if (afterComma.length() < 3) {
                                    fractionDigits = afterComma.length();
                                    groupSeparator = ".";
                                } else {
                                    groupSeparator = ",";
                                    fractionSeparator = ".";
                                    fractionDigits = 0;
                                }
                            } else {
                                int dotRecount = 0;
                                for (int index = 0; index < trimmedNumericString.length(); index++) {
                                    if (trimmedNumericString.charAt(index) == '.') {
                                        dotRecount++;
                                    }
                                }

                                // Several dots with no comma, as in "1.234.567", can only be
                                // grouping.
                                if (dotRecount > 1 && !trimmedNumericString.contains(",")) {
                                    groupSeparator = ".";
                                    fractionDigits = 0;
                                } else {
                                    int commaRecount = 0;
                                    for (int index = 0; index < trimmedNumericString.length(); index++) {
                                        if (trimmedNumericString.charAt(index) == ',') {
                                            commaRecount++;
                                        }
                                    }

                                    // At this point the number has no dot and either no comma or
                                    // several, so this test holds only when it has no comma.
                                    if (commaRecount <= 1 || trimmedNumericString.contains(".")) {
                                        // Digits grouped by spaces, as in "1 234", take the space
                                        // as grouping with 0 decimals; plain digits such as "499"
                                        // fall to the else branch and get 2 decimals.
                                        if (trimmedNumericString.contains(" ")) {
                                            fractionSeparator = trimmedNumericString.contains(",") ? "," : ".";
                                            if (trimmedNumericString.contains(",")) {
                                                fractionDigits = StringsKt.substringAfterLast(trimmedNumericString, ",", trimmedNumericString).length();
                                            } else if (trimmedNumericString.contains(".")) {
                                                fractionDigits = StringsKt.substringAfterLast(trimmedNumericString, ".", trimmedNumericString).length();
                                            } else {
                                                fractionDigits = 0;
                                            }

                                            groupSeparator = " ";
                                        } else {
                                            groupSeparator = ",";
                                            fractionSeparator = ".";
                                            fractionDigits = 2;
                                        }
                                    } else {
                                        // Several commas, as in "1,234,567", are grouping with 0
                                        // decimals.
                                        groupSeparator = ",";
                                        fractionSeparator = ".";
                                        fractionDigits = 0;
                                    }
                                }
                            }
                        } else {
                            // A single dot with no comma: "4.99" gives 2 decimals, while "1.234",
                            // with three digits after the dot, is read as grouping with 0
                            // decimals.
                            String afterDot = StringsKt.substringAfter(trimmedNumericString, ".", trimmedNumericString);
                            if (afterDot.length() < 3) {
                                fractionDigits = afterDot.length();
                                groupSeparator = ",";
                                fractionSeparator = ".";
                            } else {
                                groupSeparator = ".";
                                fractionDigits = 0;
                            }
                        }
                    }

                    // Rounded to the store's decimal count first, so a carry reaches the whole part
                    // (1.996 with 2 decimals gives 2.00).
                    amountPerWeek = Math.round(amountPerWeek * Math.pow(10.0, fractionDigits)) / Math.pow(10.0, fractionDigits);
                    // The whole and fractional parts are split after rounding, so 1.25 gives 1 and
                    // 0.25.
                    long wholeUnits = (long) amountPerWeek;
                    double fractionValue = amountPerWeek - wholeUnits;
                    String cleanedWhole;
                    // A zero whole part is written as "0", so amounts under one unit still show a
                    // leading digit.
                    if (wholeUnits == 0L) {
                        cleanedWhole = "0";
                    } else {
                        // Split the reversed digits into groups of three, join them and reverse back.
                        String integerPart = String.valueOf(wholeUnits);
                        String reversedInteger = new StringBuilder((CharSequence) integerPart).reverse().toString();
                        int length = reversedInteger.length();
                        ArrayList chunks = new ArrayList(length / 3 + (length % 3 == 0 ? 0 : 1));
                        int next;
                        // Steps by three through the reversed digits: 1234567 reverses to 7654321,
                        // is chunked as 765, 432 and 1, joined with "." and reversed back to
                        // 1.234.567. The last chunk is cut at the end of the string.
                        for (int index = 0; index >= 0 && index < length; index = next) {
                            next = index + 3;
                            CharSequence chunk = reversedInteger.subSequence(index, next >= 0 && next <= length ? next : length);
                            chunks.add(chunk.toString());
                        }

                        String joinedInteger = String.join(groupSeparator, chunks);
                        cleanedWhole = new StringBuilder((CharSequence) joinedInteger).reverse().toString();
                    }

                    // The fraction is rounded to the store's decimal count. For example, 0.1537
                    // with 2 decimals gives round(15.37) = 15, so "1.15".
                    // It is zero-padded on the left, so a fraction of 0.05 gives "05".
                    if (fractionDigits > 0) {
                        // With 0 decimals no separator or fraction is appended, so only whole
                        // units show.
                        cleanedWhole = cleanedWhole + fractionSeparator
                                + StringsKt.padStart(String.valueOf(Math.round(fractionValue * (long) Math.pow(10.0, fractionDigits))), fractionDigits, '0');
                    }

                    // A prefix wins over a suffix and is always followed by a space, so a monthly
                    // "$4.99" yields "$ 1.25" here; with neither, only the number is shown.
                    formatted = currencyPrefix.length() > 0 ? StringsKt.trim((CharSequence) (currencyPrefix + " " + cleanedWhole)).toString()
                            : currencySuffix.length() > 0 ? StringsKt.trim((CharSequence) (cleanedWhole + " " + currencySuffix)).toString() : cleanedWhole;
                }

                // Every price except a lifetime one ends with " / week".
                formatted = formatted + " / week";
            } else {
                formatted = displayPrice;
            }

            textPerWeek.setText(formatted);
            // The lifetime plan always carries a "Best value" badge, which takes the selected
            // background when its card is selected.
            if (period.equals("Lifetime")) {
                textBadge.setText("Best value");
                textBadge.setVisibility(0);
                if (isSelected) {
                    textBadge.setBackground(AdsUtils.loadDrawable(textBadge.getContext(), R.drawable.bg_purchase_rounded_button_selected));
                } else {
                    textBadge.setBackground(AdsUtils.loadDrawable(textBadge.getContext(), R.drawable.bg_purchase_rounded_button));
                }
            } else if (owner.lowestPrice == rawPrice || owner.lowestPrice == 0L) {
                // The cheapest plan, or any plan while no lowest price is known, hides its badge
                // with INVISIBLE (4), so the row keeps the badge's space.
                textBadge.setVisibility(4);
            } else {
                // Otherwise both plans are compared per week. The cheapest plan is the first entry
                // in items whose raw price equals lowestPrice; if none is found it is taken as
                // weekly (P1W, one week).
                double planWeeks = weeksPerPeriod(owner, period);
                double planPerWeek = rawPrice / planWeeks;
                double cheapestPrice = owner.lowestPrice;
                Iterator iterator = ownerItems.iterator();
                Object found;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (((SubsIap) found).rawPrice != owner.lowestPrice);

                SubsIap cheapestPlan = (SubsIap) found;
                String cheapestPeriod;
                if (cheapestPlan == null || (cheapestPeriod = cheapestPlan.period) == null) {
                    cheapestPeriod = "P1W";
                }

                double cheapestWeeks = weeksPerPeriod(owner, cheapestPeriod);
                double cheapestPerWeek = cheapestPrice / cheapestWeeks;
                // A plan that is no cheaper per week than the cheapest plan shows no badge.
                if (planPerWeek >= cheapestPerWeek) {
                    textBadge.setVisibility(4);
                } else {
                    // Savings are truncated to whole percent. If the cheapest raw price is a P1W
                    // plan at 2,000,000, a P1Y plan at 52,000,000 works out at 1,000,000 per week
                    // and shows (2 - 1) / 2 * 100 = "Save 50%". A saving under 1% shows "Best
                    // value".
                    int finalPercentageSave = (int) ((cheapestPerWeek - planPerWeek) / cheapestPerWeek * 100);
                    textBadge.setText(finalPercentageSave > 0 ? "Save " + finalPercentageSave + "%" : "Best value");
                    textBadge.setVisibility(0);
                    if (isSelected) {
                        textBadge.setBackground(AdsUtils.loadDrawable(textBadge.getContext(), R.drawable.bg_purchase_rounded_button_selected));
                    } else {
                        textBadge.setBackground(AdsUtils.loadDrawable(textBadge.getContext(), R.drawable.bg_purchase_rounded_button));
                    }
                }
            }

        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Scans items each time a holder is created to keep lowestPrice at the smallest raw price
        // seen; 0 counts as unset, so the first non-null plan always sets it. Null entries are
        // skipped and exceptions from reading a plan are caught and ignored. Because binding
        // follows creation, lowestPrice is set before any badge is computed, as long as items
        // holds a plan.
        Iterator iterator = this.items.iterator();

        long planPrice;
        while (iterator.hasNext()) {
            Object element = iterator.next();
            SubsIap plan = (SubsIap) element;

            if (plan != null) {
                try {
                    planPrice = plan.rawPrice;
                    long currentMin = this.lowestPrice;
                    if (currentMin == 0L || currentMin > planPrice) {
                        this.lowestPrice = planPrice;
                        matchPeriod(plan.period);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase, parent, false);
        Objects.requireNonNull(view);
        return new PurchaseViewHolder(this, view, this.onPlanClick);
    }

    /**
     * Moves the selection. With no rows the index is stored unclamped and the callback always
     * fires; otherwise it is clamped to 0..count-1, so select(5) with 3 rows selects 2.
     */
    public final void select(int index) {
        int itemCount = this.getItemCount();
        Function1 listener = this.onSelectionChanged;
        if (itemCount <= 0) {
            this.selectedIndex = index;
            if (listener != null) {
                listener.invoke(index);
            }
        } else {
            int lastIndex = itemCount - 1;
            if (lastIndex < 0) {
                throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + lastIndex + " is less than minimum 0.");
            }

            if (index < 0) {
                index = 0;
            } else if (index > lastIndex) {
                index = lastIndex;
            }

            int old = this.selectedIndex;
            PurchaseAdapter observable = this;
            // Re-selecting the current row only rebinds it and does not call the callback.
            if (old == index) {
                if (index >= 0 && index < itemCount) {
                    observable.notifyItemRangeChanged(index, 1, null);
                }
            } else {
                this.selectedIndex = index;
                if (listener != null) {
                    listener.invoke(index);
                }

                // Both the old and new rows are rebound so the old card loses its highlight and
                // the new one gains it. The null payload asks for a full rebind, and the old index
                // is range-checked because it may lie outside the current list.
                if (old >= 0 && old < itemCount) {
                    observable.notifyItemRangeChanged(old, 1, null);
                }

                if (index >= 0 && index < itemCount) {
                    observable.notifyItemRangeChanged(index, 1, null);
                }
            }
        }

    }

    public final void submitList(List list) {
        // The same list instance is ignored. An in-place edit of the shown list is never picked
        // up, so a new list object must be passed.
        // A copy of the list is passed for that reason.
        // null clears every row and reports all previous rows as removed.
        // The first list is inserted whole without diffing.
        differ.submitList(list == null ? null : new ArrayList(list));
    }
}
