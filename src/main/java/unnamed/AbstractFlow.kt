/*
 * Wraps the caller's collector in a SafeCollector bound to the current coroutine context and
 * passes it to the subclass's collectValues, releasing it in finally even when emission throws.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector

abstract class AbstractFlow<T> : Flow<T> {
    final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectValues(safeCollector)
        } finally {
            safeCollector.release()
        }
    }

    abstract suspend fun collectValues(collector: FlowCollector<T>)
}
