/*
 * Extension and helper functions that attach cancellation handlers to cancellable continuations
 * and pick a continuation for a suspension point.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.DisposableHandle

fun CancellableContinuation<*>.disposeOnCancellation(handle: DisposableHandle) {
    invokeOnCancellation(DisposeHandler(handle))
}

fun <T> getOrCreateCancellableContinuation(continuation: Continuation<T>): CancellableContinuationImpl<T> {
    if (continuation !is DispatchedContinuation<*>) {
        return CancellableContinuationImpl(continuation, 1)
    }
    // A dispatched continuation may hand out an instance that can be reused
    @Suppress("UNCHECKED_CAST")
    val reusable = (continuation as DispatchedContinuation<T>).claimReusableContinuation()
    // Reuse only works if the claimed instance can be reset; when claiming gives null or the reset
    // fails, a new instance is built with mode 2 instead of 1.
    if (reusable != null && reusable.tryResetForReuse()) {
        return reusable
    }
    return CancellableContinuationImpl(continuation, 2)
}

fun invokeOnCancellationWith(continuation: CancellableContinuation<*>, handler: HandlerBase) {
    continuation.invokeOnCancellation(CancelHandlerWrapper(handler))
}
