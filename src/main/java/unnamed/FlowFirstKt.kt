/*
 * Collects a flow only until its first value arrives, then ends collection early by throwing an
 * abort exception from inside the collector. A sentinel tells "nothing emitted" apart from a real
 * value.
 */
package unnamed

import java.util.NoSuchElementException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Returns the first element.
 * Throws [NoSuchElementException] if the number of elements is zero.
 */
public suspend fun <T> Flow<T>.first(): T {
    // A sentinel is used instead of null, so a flow whose first element is null returns null and
    // does not throw.
    var result: Any? = CoroutineSymbols.NULL_SYMBOL
    val collector = object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            result = value
            throw AbortFlowException(this)
        }
    }
    try {
        collect(collector)
    } catch (e: AbortFlowException) {
        e.checkOwnership(owner = collector)
    }
    // The result still holds the sentinel only if emit was never called, which happens when the
    // flow completed without emitting.
    if (result === CoroutineSymbols.NULL_SYMBOL) throw NoSuchElementException("Expected at least one element")
    @Suppress("UNCHECKED_CAST")
    return result as T
}
