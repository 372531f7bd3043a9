package unnamed

/**
 * A handler installed on a [job], invoked with the cause when the job is cancelled or completes.
 */
abstract class JobNode {
    lateinit var job: ParentJob

    abstract fun invoke(cause: Throwable?)
}

/**
 * Cancels this continuation because its parent job was cancelled.
 */
fun CancellableContinuation<*>.parentCancelled(parentJob: ParentJob) {
    cancel()
}
