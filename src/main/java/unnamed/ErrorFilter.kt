/*
 * A suspending source that can also test thrown errors and received values.
 */
package unnamed

interface ErrorFilter<T> : SuspendingSource<T> {
    fun matchesError(e: Throwable): Boolean
    fun accepts(value: T): Boolean
}
