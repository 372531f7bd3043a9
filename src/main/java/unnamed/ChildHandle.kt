package unnamed

/**
 * Node that links a child to its parent job: cancelling the parent notifies the child,
 * and a cancelled child is reported to the parent.
 */
class ChildHandle(
    private val continuation: CancellableContinuation<*>
) : JobNode(), ChildHandleInterface {
    override val parent: ParentJob get() = job

    /**
     * The child is notified with the parent job, not with the given cause.
     */
    override fun invoke(cause: Throwable?) {
        continuation.parentCancelled(job)
    }

    /**
     * Passes back the parent's own answer to the child's failure.
     */
    override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)
}
