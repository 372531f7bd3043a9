package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Attached as suppressed to an uncaught coroutine exception; its message is the [context].
 */
internal class DiagnosticCoroutineContextException(private val context: CoroutineContext) : RuntimeException() {
    override fun getLocalizedMessage(): String {
        return context.toString()
    }

    override fun fillInStackTrace(): Throwable {
        // Stack trace is not needed here
        stackTrace = emptyArray()
        return this
    }
}

/**
 * The exception to report when a handler throws [thrownException] while handling
 * [originalException].
 */
internal fun handlerException(originalException: Throwable, thrownException: Throwable): Throwable {
    if (originalException === thrownException) return originalException
    return RuntimeException("Exception while trying to handle coroutine exception", thrownException).apply {
        addSuppressed(originalException)
    }
}
