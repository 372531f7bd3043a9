@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

/**
 * Creates a new [SimpleJobHandle] for [job].
 */
fun attachChild(job: Job? = null): CompletableJob = Job(job)

/**
 * Without a JobHandle in the context this does nothing.
 */
fun CoroutineContext.cancelJob(cause: CancellationException) {
    get(Job)?.cancel(cause)
}

// Throws if the job of this context is no longer active.
fun CoroutineContext.cancelChildren() {
    get(Job)?.apply { ensureActive() }
}

fun Job.ensureActive() {
    // Throws the job's own cancellation exception, not a new generic one.
    if (!isActive) throw getCancellationException()
}
