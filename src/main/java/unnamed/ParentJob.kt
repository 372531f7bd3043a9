package unnamed

/**
 * A job that its children report to; only the member the copies call is declared.
 */
interface ParentJob {
    /**
     * A child reports its cancellation [cause]; true when the parent takes care of it.
     */
    fun childCancelled(cause: Throwable): Boolean
}
