package flow.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

/**
 * A flow that collects [itemsFlow] and then runs [catchBlock]: with the failure when collecting
 * throws, otherwise with null on a safe collector once collecting completed.
 */
class CatchingCollector(
    val itemsFlow: Flow<Any?>,
    val catchBlock: suspend FlowCollector<Any?>.(Throwable?) -> Unit
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        try {
            itemsFlow.collect(collector)
        } catch (t: Throwable) {
            ThrowingCollector(t).invokeSafely(catchBlock, t)
            // The original failure is always rethrown after catchBlock runs, so catchBlock cannot
            // swallow it.
            throw t
        }
        val completedCollector = ta.h_2(collector, coroutineContext)
        try {
            catchBlock(completedCollector, null)
        } finally {
            // Runs even when catchBlock throws.
            completedCollector.n()
        }
    }
}
