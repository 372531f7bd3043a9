package unnamed

import kotlin.coroutines.Continuation

/**
 * Dispatches this task in the given [mode].
 *
 * Mode 4 resumes the task in the current thread. Otherwise, when the delegate is a
 * [DispatchingCallback] and both modes are dispatched modes, the delegate's dispatcher is used.
 */
fun <T> ResumableTask<T>.dispatch(mode: Int) {
    // Mode -1 is rejected only when assertions are enabled.
    if (assertionsEnabled() && mode == -1) throw AssertionError()
    val delegate = this.delegate
    // Mode 4 never goes through the dispatcher; it resumes on the current thread.
    val undispatched = mode == 4
    // Both modes must agree on being dispatched: mode 1 with resumeMode 2 qualifies, but mode 0
    // with resumeMode 1 falls through to resume.
    if (!undispatched && delegate is DispatchingCallback<*> && mode.isDispatchedMode == resumeMode.isDispatchedMode) {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            // The dispatcher declined, so the task runs on this thread through the unconfined
            // event loop.
            runUnconfinedLoop()
        }
    } else {
        resume(delegate, undispatched)
    }
}

fun <T> ResumableTask<T>.resume(delegate: Continuation<T>, useMode: Boolean) {
    // slow-path - use delegate
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result: Result<T> = if (exception != null) Result.failure(exception) else Result.success(getSuccessfulResult(state))
    when {
        useMode -> {
            @Suppress("UNCHECKED_CAST")
            val callback = delegate as DispatchingCallback<T>
            val continuation = callback.continuation
            val threadState = callback.threadState
            val context = continuation.context
            val oldState = applyThreadState(context, threadState)
            // NO_THREAD_STATE means no thread state was applied, so there is nothing to track.
            val undispatched = if (oldState !== NO_THREAD_STATE) {
                trackUndispatched(continuation, context, oldState)
            } else {
                null
            }
            try {
                callback.continuation.resumeWith(result)
            } finally {
                // Runs even if resumeWith throws; restores unless a tracker exists and reports its
                // state was not cleared.
                if (undispatched == null || undispatched.clearThreadState()) {
                    restoreThreadState(context, oldState)
                }
            }
        }
        else -> delegate.resumeWith(result)
    }
}

fun ResumableTask<*>.runUnconfinedLoop() {
    val eventLoop = EventLoopHolder.getOrCreateEventLoop()
    // A nested call on the same thread queues the task instead of resuming recursively.
    if (eventLoop.isUnconfinedLoopActive) { // Was started in this thread -- dispatch to loop
        eventLoop.dispatchUnconfined(this)
    } else { // Was not yet started, then run unlimited loop here and process all queued events
        eventLoop.incrementUseCount(true)
        try {
            resume(delegate, true)
            while (eventLoop.processUnconfinedEvent());
        } catch (e: Throwable) {
            // Exceptions from the resume or from queued events go to handleFatalException; the use
            // count is always decremented.
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
    }
}

/**
 * Whether this resume mode is 1 or 2.
 */
val Int.isDispatchedMode: Boolean
    get() = this == 1 || this == 2

/**
 * Whether this resume mode is 2.
 */
val Int.isAtomicMode: Boolean
    get() = this == 2
