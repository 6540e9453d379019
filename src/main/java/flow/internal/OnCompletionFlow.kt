// The kotlinx.coroutines internals used here are reached through this suppression.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.ThrowingCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

/**
 * A flow that collects [upstream] and then runs [action]: with the failure when collecting
 * throws, otherwise with null on a safe collector once collecting completed.
 */
class OnCompletionFlow(
    val upstream: Flow<Any?>,
    val action: suspend FlowCollector<Any?>.(Throwable?) -> Unit
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        try {
            upstream.collect(collector)
        } catch (t: Throwable) {
            ThrowingCollector(t).invokeSafely(action, t)
            // The original failure is always rethrown after action runs, so action cannot
            // swallow it.
            throw t
        }
        val completedCollector = SafeCollector(collector, coroutineContext)
        try {
            action(completedCollector, null)
        } finally {
            // Runs even when action throws.
            completedCollector.releaseIntercepted()
        }
    }
}

// Runs [action]; a failure of its own keeps [cause] as a suppressed exception.
private suspend fun FlowCollector<Any?>.invokeSafely(
    action: suspend FlowCollector<Any?>.(Throwable?) -> Unit,
    cause: Throwable?
) {
    try {
        action(cause)
    } catch (e: Throwable) {
        if (cause != null && cause !== e) e.addSuppressed(cause)
        throw e
    }
}
