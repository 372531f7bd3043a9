package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Starts this block in the current thread with the thread context of [completion]
 * and resumes [completion] with its result or failure unless it suspends.
 */
internal fun <R, T> (suspend R.() -> T).startCoroutine( receiver: R, completion: Continuation<T> ) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The completion's thread context applies only during the synchronous start, and it is
        // restored even if the block throws.
        val newState = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, newState)
        }
    } catch (e: Throwable) {
        // A throw before the first suspension goes to the completion, not the caller.
        actualCompletion.resumeWithException(e)
        return
    }
    // When suspended, the completion is resumed later by the block itself.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(result as T)
    }
}

/**
 * Runs [block] in the current thread as the body of [scope] and returns its result,
 * [COROUTINE_SUSPENDED] if it suspends or waits for its children, or throws its failure.
 */
internal fun <T, R> scoped(
    scope: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        // scope is the completion, so a resumption after suspension completes the scope.
        block.startCoroutineUninterceptedOrReturn(receiver, scope)
    } catch (e: Throwable) {
        // A synchronous throw becomes a failed state, so it passes through makeCompletingOnce like
        // any result.
        CompletedExceptionally(e, handled = false)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = scope.makeCompletingOnce(result)
    // Children are still running. The caller suspends, and the scope finishes when they do.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val continuation = scope.uCont
        val cause = if (recoverStackTraces() && continuation is CoroutineStackFrame) {
            state.cause.recoverFromStackFrame(continuation)
        } else {
            state.cause
        }
        throw cause
    }
    return state.unboxState()
}
