package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that rethrows [closeCause] for every emitted value.
 */
public class ClosedIterator : FlowCollector<Any?> {
    @JvmField
    public var closeCause: Throwable? = null

    override suspend fun emit(value: Any?) {
        // closeCause must be set before emit. A null value makes this throw NullPointerException.
        throw closeCause!!
    }
}
