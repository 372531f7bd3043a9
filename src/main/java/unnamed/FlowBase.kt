package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Base of IntegerFlow: a flow that emits nothing.
 */
open class FlowBase<T> {
    open suspend fun collect(collector: FlowCollector<T>) {
    }
}
