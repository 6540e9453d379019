package app.ui;

import app.ads.ActivityOpenEvent;
import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.ThreadContextElement;
import org.greenrobot.eventbus.EventBus;

/**
 * Each mode is a separate two-argument step chosen by mode. Modes not listed below run the default
 * branch. Modes 0 and 1 receive (subscribed, pro) after a purchase refresh.
 */
public final class PurchaseRefreshCallback implements Function2<Object, Object, Object> {
    public final int mode;

    public PurchaseRefreshCallback(int mode) { this.mode = mode; }

    @Override public final Object invoke(Object first, Object second) {
        switch (mode) {
            default: {
                // Adds an element to a context, keeping the interceptor element last
                CoroutineContext result = (CoroutineContext) first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                // The result is the accumulator with the element's key removed. If only kotlin.coroutines.EmptyCoroutineContext
                // remains, the element alone is returned.
                CoroutineContext subtracted = result.minusKey(element.getKey());
                if (subtracted == EmptyCoroutineContext.INSTANCE) return element;
                ContinuationInterceptor.Key contextKey = ContinuationInterceptor.Key;
                ContinuationInterceptor interceptor = (ContinuationInterceptor) subtracted.get(contextKey);
                if (interceptor == null) return new CombinedContext(subtracted, element);
                CoroutineContext left = subtracted.minusKey(contextKey);
                // When only the interceptor element and the new one remain, the interceptor element becomes the
                // outer last part of the pair.
                if (left == EmptyCoroutineContext.INSTANCE) return new CombinedContext(element, interceptor);
                return new CombinedContext(new CombinedContext(left, element), interceptor);
            }
            case 9: {
                String sum = (String) first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                // Joins elements with ", " and adds no leading separator to an empty accumulator.
                // For example, "" then "a" gives "a", and then "b" gives "a, b".
                return sum.length() == 0 ? element.toString() : sum + ", " + element;
            }
            case 8: {
                Object value = first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                return value;
            }
            case 7: {
                ThreadContextElement found = (ThreadContextElement) first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                // The first ThreadContextElement found is kept, and later elements are ignored.
                if (found != null) return found;
                return element instanceof ThreadContextElement ? (ThreadContextElement) element : null;
            }
            case 6: {
                // Counts elements until the first ThreadContextElement is met, then returns that element
                Object state = first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                if (element instanceof ThreadContextElement) {
                    // Elements that are not ThreadContextElement leave the state unchanged. A non-Integer state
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
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                // Counts elements without looking at their content.
                return count + 1;
            }
            case 4: {
                CoroutineContext context = (CoroutineContext) first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                return context.plus(element);
            }
            case 3: {
                CoroutineContext context = (CoroutineContext) first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                return context.plus(element);
            }
            case 2: {
                boolean flag = (Boolean) first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                return Boolean.valueOf(flag);
            }
            case 1: {
                boolean isSubscribed = (Boolean) first;
                boolean isPro = (Boolean) second;
                // The event is posted only when neither flag is set. This differs from mode 0 only
                // in the activity name passed to the event.
                if (!isSubscribed && !isPro)
                    EventBus.getDefault().post(new ActivityOpenEvent(null));
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                boolean isSubscribed = (Boolean) first;
                boolean isPro = (Boolean) second;
                if (!isSubscribed && !isPro)
                    EventBus.getDefault().post(new ActivityOpenEvent("SettingsActivity"));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
