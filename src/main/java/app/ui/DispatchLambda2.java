package app.ui;

import app.ads.ActivityOpenEvent;
import pa.a1_2;

/**
 * Each mode is a separate two-argument step chosen by mode. Modes not listed below run the default
 * branch.
 */
public final class DispatchLambda2 implements ga.p_2 {
    public final int mode;

    public DispatchLambda2(int mode) { this.mode = mode; }

    @Override public final Object e(Object first, Object second) {
        switch (mode) {
            default: {
                // Adds an element to a context, keeping the interceptor element last
                x9.h_2 result = (x9.h_2) first;
                x9.f_2 element = (x9.f_2) second;
                ha.g.e(result, "acc");
                ha.g.e(element, "element");
                // The result is the accumulator with the element's key removed. If only x9.i.y
                // remains, the element alone is returned.
                x9.h_2 subtracted = result.e(element.getKey());
                if (subtracted == x9.i.y) return element;
                x9.d_2 contextKey = x9.d_2.y;
                x9.e_2 interceptor = (x9.e_2) subtracted.c(contextKey);
                if (interceptor == null) return new x9.b_2(element, subtracted);
                x9.h_2 left = subtracted.e(contextKey);
                // When only the d_2 element and the new one remain, the d_2 element becomes the
                // outer first part of the pair.
                if (left == x9.i.y) return new x9.b_2(interceptor, element);
                return new x9.b_2(interceptor, new x9.b_2(element, left));
            }
            case 9: {
                String sum = (String) first;
                x9.f_2 element = (x9.f_2) second;
                ha.g.e(sum, "acc");
                ha.g.e(element, "element");
                // Joins elements with ", " and adds no leading separator to an empty accumulator.
                // For example, "" then "a" gives "a", and then "b" gives "a, b".
                return sum.length() == 0 ? element.toString() : sum + ", " + element;
            }
            case 8: {
                ua.y_2 value = (ua.y_2) first;
                x9.f_2 element = (x9.f_2) second;
                return value;
            }
            case 7: {
                a1_2 found = (a1_2) first;
                x9.f_2 element = (x9.f_2) second;
                // The first a1_2 found is kept, and later elements are ignored.
                if (found != null) return found;
                return element instanceof a1_2 ? (a1_2) element : null;
            }
            case 6: {
                // Counts elements until the first a1_2 element is met, then returns that element
                Object state = first;
                x9.f_2 element = (x9.f_2) second;
                if (element instanceof a1_2) {
                    // Elements that are not a1_2 leave the state unchanged. A non-Integer state
                    // restarts at 1 and so becomes 2. Only a count of 0 is replaced by the element
                    // itself.
                    if (!(state instanceof Integer)) state = null;
                    int count = state != null ? ((Integer) state).intValue() : 1;
                    if (count == 0) state = element;
                    else state = count + 1;
                }
                return state;
            }
            case 5: {
                int count = (Integer) first;
                x9.f_2 element = (x9.f_2) second;
                // Counts elements without looking at their content.
                return count + 1;
            }
            case 4: {
                x9.h_2 context = (x9.h_2) first;
                x9.f_2 element = (x9.f_2) second;
                return context.m(element);
            }
            case 3: {
                x9.h_2 context = (x9.h_2) first;
                x9.f_2 element = (x9.f_2) second;
                return context.m(element);
            }
            case 2: {
                boolean flag = (Boolean) first;
                x9.f_2 element = (x9.f_2) second;
                return Boolean.valueOf(flag);
            }
            case 1: {
                boolean adsDetected = (Boolean) first;
                boolean isPremium = (Boolean) second;
                // The event is posted only when neither flag is set. This differs from mode 0 only
                // in the activity name passed to the event.
                if (!adsDetected && !isPremium)
                    cb.e_2.b().e(new ActivityOpenEvent(null));
                return u9.h_2.a;
            }
            case 0: {
                boolean adsDetected = (Boolean) first;
                boolean isPremium = (Boolean) second;
                if (!adsDetected && !isPremium)
                    cb.e_2.b().e(new ActivityOpenEvent("SettingsActivity"));
                return u9.h_2.a;
            }
        }
    }
}
