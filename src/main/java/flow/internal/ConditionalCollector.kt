// The kotlinx.coroutines internals used here are reached through this suppression.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * A collector with two modes. In mode 0 values are dropped while [condition] matches; from the
 * first value that does not match on (recorded in [first]) every value is forwarded to [flow].
 * In mode 1 each value is emitted downstream in the context [first].
 */
class ConditionalCollector : FlowCollector<Any?> {
    /**
     * In mode 1, first holds the context and condition holds a lambda that emits to the downstream
     * collector.
     */
    val mode: Int
    val first: Any
    val flow: Any
    val condition: Any

    constructor(first: Ref.BooleanRef, flow: FlowCollector<Any?>, condition: suspend (Any?) -> Boolean) {
        mode = 0
        this.first = first
        this.flow = flow
        this.condition = condition
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val passed = first as Ref.BooleanRef
                // Once a value has passed, condition is never evaluated again.
                if (passed.element) {
                    (flow as FlowCollector<Any?>).emit(value)
                    return
                }
                if ((condition as suspend (Any?) -> Boolean)(value)) {
                    return
                }
                // Set before emitting, so this non-matching value and all later ones are forwarded
                // even if emit throws.
                passed.element = true
                (flow as FlowCollector<Any?>).emit(value)
            }
            else -> {
                val context = first as CoroutineContext
                withContextUndispatched(
                    context,
                    value,
                    flow,
                    condition as suspend (Any?) -> Unit
                )
            }
        }
    }

    constructor(downstream: FlowCollector<Any?>, context: CoroutineContext) {
        mode = 1
        first = context
        flow = threadContextElements(context)
        val emitDownstream: suspend (Any?) -> Unit = { value -> downstream.emit(value) }
        condition = emitDownstream
    }
}
