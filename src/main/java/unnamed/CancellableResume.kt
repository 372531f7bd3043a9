/*
 * Passes the job's cancellation cause to its continuation when invoked.
 */
package unnamed

internal class CancellableResume(@JvmField val continuation: CancellableContinuationImpl<*>) : JobNode() {
    override fun invoke(cause: Throwable?) {
        continuation.onParentCancelled(continuation.getCancellationCause(job))
    }
}
