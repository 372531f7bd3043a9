package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * Creates a new [SimpleJobHandle] for [job].
 */
fun attachChild(job: JobHandle? = null): CompletableHandle = SimpleJobHandle(job)

/**
 * Without a JobHandle in the context this does nothing.
 */
fun CoroutineContext.cancelJob(cause: CancellationException) {
    get(JobHandle)?.cancel(cause)
}

// Throws if the job of this context is no longer active.
fun CoroutineContext.cancelChildren() {
    get(JobHandle)?.apply { ensureActive() }
}

fun JobHandle.ensureActive() {
    // Throws the job's own cancellation exception, not a new generic one.
    if (!isActive) throw getCancellationException()
}
