/*
 * Runs a coroutine whose result is awaited by parking the thread that started it. joinBlocking
 * loops on that thread, processes events from the optional eventLoop and parks between them. When
 * afterCompletion runs on another thread, it unparks that thread so the loop can see completion.
 */
package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

class BlockingCoroutine<T>(
    parentContext: CoroutineContext,
    private val blockedThread: Thread,
    private val eventLoop: EventLoop?
) : AbstractCoroutine<T>(parentContext, true, true) {
    
    override val isScopedCoroutine: Boolean
        get() = true

    override fun afterCompletion(state: Any?) {
        // wake up blocked thread
        if (Thread.currentThread() != blockedThread) {
            // a custom time source is not supported here
            if (timeSource != null) throw NullPointerException()
            LockSupport.unpark(blockedThread)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun joinBlocking(): T {
        if (timeSource != null) throw NullPointerException()
        try {
            // The use count is raised for the whole wait and lowered in finally, even when the
            // loop throws.
            eventLoop?.incrementUseCount()
            try {
                while (true) {
                    // An interrupt cancels the coroutine with the InterruptedException and then
                    // rethrows it to the caller.
                    if (Thread.interrupted()) {
                        val ex = InterruptedException()
                        cancelCoroutine(ex)
                        throw ex
                    }
                    // Without an event loop the park has no deadline, so the thread waits until it
                    // is unparked.
                    val parkNanos = eventLoop?.processNextEvent() ?: Long.MAX_VALUE
                    if (isCompleted) break
                    if (timeSource != null) throw NullPointerException()
                    LockSupport.parkNanos(this, parkNanos)
                }
            } finally {
                eventLoop?.decrementUseCount()
            }
        } catch (e: Throwable) {
            if (timeSource != null) throw NullPointerException()
            throw e
        }
        if (timeSource != null) throw NullPointerException()
        // rethrow the failure or return the completed value
        val state = state.unboxState()
        if (state is CompletedExceptionally) throw state.cause
        return state as T
    }
}
