package unnamed

/**
 * Handler called with the throwable that cancelled or completed a job, or null.
 */
abstract class HandlerBase {
    abstract fun handleError(t: Throwable?)
}
