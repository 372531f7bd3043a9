package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Handlers are loaded once, when this object is first used.
 */
object ExceptionHandlers {
    /**
     * Additional exception handlers, collected once.
     */
    val handlers: List<CoroutineExceptionHandler> =
        ServiceClassProvider.loadHandlers()
            .asSequence()
            .toList()

    fun handleUncaughtException(context: CoroutineContext, exception: Throwable) {
        // use thread's handler
        val currentThread = Thread.currentThread()

        // use additional extension handlers
        for (handler in handlers) {
            // A failing handler is reported to the thread's handler and does not stop the
            // remaining handlers.
            try {
                handler.handleException(context, exception)
            } catch (t: Throwable) {
                currentThread.uncaughtExceptionHandler.uncaughtException(
                    currentThread,
                    handlerException(exception, t)
                )
            }
        }
        // attach the coroutine context for diagnostics
        try {
            // A failure to attach the context is ignored, so the exception is still reported.
            exception.addSuppressed(DiagnosticCoroutineContextException(context))
        } catch (ignored: Throwable) {
        }
        // The thread's own handler always runs last, after every extra handler.
        currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception)
    }
}
