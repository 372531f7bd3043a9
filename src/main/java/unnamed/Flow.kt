package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that can be collected from.
 *
 * @param T the type which this flow emits.
 */
interface Flow<out T> {

    /**
     * Collects elements emitted by this flow into the provided [collector].
     */
    suspend fun collect(collector: FlowCollector<T>)
}
