package unnamed

import kotlinx.coroutines.DisposableHandle

/**
 * Cancellation handler that disposes [handle].
 */
class DisposeHandler(private val handle: DisposableHandle) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) = handle.dispose()

    override fun toString(): String = "DisposeOnCancel[$handle]"
}

/**
 * Cancellation handler that passes the cause to [handler].
 */
class CancelHandlerWrapper(private val handler: HandlerBase) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) = handler.handleError(cause)
}
