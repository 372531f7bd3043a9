/*
 * Rethrows the close cause when the collector is a ClosedIterator; any other collector returns
 * normally.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

fun throwFailure(fv: FlowCollector<*>) {
    if (fv is ClosedIterator) {
        throw fv.closeCause!!
    }
}
