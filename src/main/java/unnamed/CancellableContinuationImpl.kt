package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A continuation that resumes [delegate] once. [getResult] tells the suspending caller whether it
 * was resumed before it suspended.
 */
open class CancellableContinuationImpl<in T>(
    @JvmField val delegate: Continuation<T>,
    @JvmField val resumeMode: Int
) : Continuation<T> {
    private val decision = AtomicInteger(UNDECIDED)

    @Volatile
    private var result: Any? = null

    private val resumed = AtomicInteger(0)

    override val context: CoroutineContext
        get() = delegate.context

    fun initCancellability() {
    }

    /**
     * Whether this continuation can be used again; it cannot, so it is always false.
     */
    fun tryResetForReuse(): Boolean = false

    /**
     * [COROUTINE_SUSPENDED] when not resumed yet, otherwise the value it was resumed with, or the
     * failure thrown.
     */
    fun getResult(): Any? {
        if (decision.compareAndSet(UNDECIDED, SUSPENDED)) return COROUTINE_SUSPENDED
        @Suppress("UNCHECKED_CAST")
        return (result as Result<T>).getOrThrow()
    }

    override fun resumeWith(result: Result<T>) {
        check(resumed.compareAndSet(0, 1)) { "Already resumed, but proposed with update $result" }
        this.result = result
        // Once the caller has suspended, the result goes to the delegate.
        if (!decision.compareAndSet(UNDECIDED, RESUMED)) delegate.resumeWith(result)
    }

    /**
     * The cause given to this continuation when its [parent] job is cancelled.
     */
    fun getCancellationCause(parent: ParentJob): Throwable =
        (parent as? CancellableJob)?.getCancellationException() ?: CancellationException("Parent job is cancelled")

    /**
     * Resumes with [cause] unless this continuation was resumed already.
     */
    fun onParentCancelled(cause: Throwable) {
        if (resumed.get() == 0) {
            try {
                resumeWith(Result.failure(cause))
            } catch (e: IllegalStateException) {
                // resumed meanwhile
            }
        }
    }

    private companion object {
        const val UNDECIDED = 0
        const val SUSPENDED = 1
        const val RESUMED = 2
    }
}
