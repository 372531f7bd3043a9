/*
 * Records a cancelled continuation as an exception result; with no cause it uses a
 * CancellationException naming the continuation.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class ContinuationCancellation(continuation: Continuation<*>, cause: Throwable?, handled: Boolean) :
    ExceptionResult(cause ?: CancellationException("Continuation $continuation was cancelled normally"), handled) {
    @Volatile
    private var _resumed = 0

    /**
     * Atomically moves _resumed from 0 to 1, so only the first caller gets true and every later
     * call gets false.
     */
    fun tryMarkResumed() = resumedUpdater.compareAndSet(this, 0, 1)

    companion object {
        private val resumedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(ContinuationCancellation::class.java, "_resumed")
    }
}
