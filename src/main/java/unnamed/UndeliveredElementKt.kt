/*
 * Runs a handler for an element that was never delivered and sends any failure it throws to the
 * coroutine exception handler of the given context.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

/**
 * The returned callback ignores its Throwable argument and just runs the handler for the captured
 * element.
 */
fun <E> createUndeliveredHandler(handler: (E) -> Unit, element: E, context: CoroutineContext): (Throwable) -> Unit {
    return { _: Throwable -> callUndeliveredElement(handler, element, context) }
}

fun <E> callUndeliveredElement(handler: (E) -> Unit, element: E, context: CoroutineContext) {
    val exception = callUndeliveredElementCatching(handler, element, null)
    if (exception != null) {
        handleCoroutineException(context, exception)
    }
}

fun <E> callUndeliveredElementCatching(
    handler: (E) -> Unit,
    element: E,
    exception: UndeliveredElementException? = null
): UndeliveredElementException? {
    try {
        handler(element)
    } catch (e1: Throwable) {
        // With no prior exception, or one whose cause is this same throwable, a new wrapper is
        // returned; otherwise the failure is added as suppressed to the existing exception.
        if (exception == null || exception.cause === e1) {
            return UndeliveredElementException("Exception in undelivered element handler for " + element, e1)
        }
        exception.addSuppressed(e1)
    }
    // When the handler succeeds, the incoming exception is returned unchanged, which is null by
    // default.
    return exception
}
