package unnamed

/**
 * A handle that links a child to its [parent] job.
 */
interface ChildHandleInterface {
    val parent: ParentJob?

    /**
     * The child reports its cancellation [cause]; true when the parent takes care of it.
     */
    fun childCancelled(cause: Throwable): Boolean
}
