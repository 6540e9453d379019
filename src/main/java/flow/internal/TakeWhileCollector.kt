// The kotlinx.coroutines internals used here are reached through this suppression.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

/**
 * A collector that forwards values to [downstream]. In mode 0 a failure of [downstream] is recorded
 * in [predicate] and rethrown; in mode 1 values are forwarded while they match [predicate], and
 * the first one that does not aborts the flow.
 */
class TakeWhileCollector : FlowCollector<Any?> {
    val mode: Int
    val downstream: FlowCollector<Any?>
    val predicate: Any

    constructor(downstream: FlowCollector<Any?>, failure: Ref.ObjectRef<Throwable?>) {
        mode = 0
        this.downstream = downstream
        predicate = failure
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                try {
                    downstream.emit(value)
                } catch (t: Throwable) {
                    (predicate as Ref.ObjectRef<Throwable?>).element = t
                    throw t
                }
            }
            else -> if ((predicate as suspend (Any?) -> Boolean)(value)) {
                downstream.emit(value)
            } else {
                // The first non-matching value is not forwarded. The exception carries this
                // collector, so the catching site can recognise its own abort.
                throw AbortFlowException(this)
            }
        }
    }

    constructor(condition: suspend (Any?) -> Boolean, downstream: FlowCollector<Any?>) {
        mode = 1
        predicate = condition
        this.downstream = downstream
    }
}
