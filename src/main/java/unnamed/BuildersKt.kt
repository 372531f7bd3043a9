package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Creates a coroutine in this scope with the given [context] and [start] mode, starts it with [block]
 * and returns its job.
 **/
fun CoroutineScope.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): ParentJob {
    val newContext = newCoroutineContext(context)
    // Only the lazy variant receives the block itself; the other is created already active.
    val coroutine = if (start.isLazy)
        LazyStandaloneCoroutine(newContext, block) else
        StandaloneCoroutine(newContext, active = true)
    // The coroutine serves as both the receiver and the completion of block.
    coroutine.startCoroutine(start, coroutine, block)
    return coroutine
}

/**
 * Runs [block] in the caller's context combined with [context] and returns its result,
 * suspending while it has not completed.
 */
suspend fun<T: Any?> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        // compute new context
        val oldContext = uCont.context
        val newContext = oldContext.newCoroutineContext(context)
        // always check for cancellation of new context
        newContext.ensureActive()
        // FAST PATH #1 -- new context is the same as the old one
        if (newContext === oldContext) {
            // Identical context: neither dispatch nor a thread-context change is needed, so the
            // block starts in place.
            val coroutine = ScopeCoroutine<T>(newContext, uCont)
            return@suspendCoroutineUninterceptedOrReturn coroutine.startUndispatchedOrReturn(coroutine, block)
        }
        // FAST PATH #2 -- the new interceptor is the same as the old one (something else changed)
        if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
            val coroutine = UndispatchedCoroutine<T>(newContext, uCont)
            // There are changes in the context, so this thread needs to be updated
            val oldValue = updateThreadContext(newContext, null)
            // Restored in finally, so the caller's thread context comes back whether the block
            // returns, suspends or throws.
            try {
                return@suspendCoroutineUninterceptedOrReturn coroutine.startUndispatchedOrReturn(coroutine, block)
            } finally {
                restoreThreadContext(newContext, oldValue)
            }
        }
        // SLOW PATH -- use new dispatcher
        val coroutine = DispatchedCoroutine<T>(newContext, uCont)
        // Different interceptor: the block is started through dispatch and is cancellable before
        // it runs.
        block.startCoroutineCancellable(coroutine, coroutine)
        // The lambda must return either the value or the suspended marker, so getResult supplies
        // one of them.
        coroutine.getResult()
    }
