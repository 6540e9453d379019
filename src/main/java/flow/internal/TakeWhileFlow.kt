// The kotlinx.coroutines internals used here are reached through this suppression.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

/**
 * A collector that forwards values to [upstream]. In mode 0 a failure of [upstream] is recorded
 * in [predicate] and rethrown; in mode 1 values are forwarded while they match [predicate], and
 * the first one that does not aborts the flow.
 */
class TakeWhileFlow : FlowCollector<Any?> {
    val mode: Int
    val upstream: FlowCollector<Any?>
    val predicate: Any

    constructor(upstream: FlowCollector<Any?>, failure: Ref.ObjectRef<Throwable?>) {
        mode = 0
        this.upstream = upstream
        predicate = failure
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                try {
                    upstream.emit(value)
                } catch (t: Throwable) {
                    (predicate as Ref.ObjectRef<Throwable?>).element = t
                    throw t
                }
            }
            else -> if ((predicate as suspend (Any?) -> Boolean)(value)) {
                upstream.emit(value)
            } else {
                // The first non-matching value is not forwarded. The exception carries this
                // collector, so the catching site can recognise its own abort.
                throw AbortFlowException(this)
            }
        }
    }

    constructor(condition: suspend (Any?) -> Boolean, upstream: FlowCollector<Any?>) {
        mode = 1
        predicate = condition
        this.upstream = upstream
    }
}
