/*
 * Chooses how a suspending block with a receiver is started, mapping each start mode to a
 * different coroutine start routine.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import kotlin.coroutines.startCoroutine

enum class CoroutineStart {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    fun <R, T> invoke(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
        when (this) {
            // DEFAULT starts the coroutine so that it can be cancelled before it runs, ATOMIC uses
            // the standard library start, and UNDISPATCHED uses the undispatched start.
            DEFAULT -> block.startCoroutineCancellable(receiver, completion)
            ATOMIC -> block.startCoroutine(receiver, completion)
            UNDISPATCHED -> block.startCoroutineUndispatched(receiver, completion)
            LAZY -> Unit // nothing is started here
        }
    }

    fun isLazy(): Boolean {
        return this == LAZY
    }
}

/**
 * Creates the coroutine without interception, wraps it with the context's interceptor, then
 * resumes it with Unit, so its first step goes through that interceptor.
 */
internal fun <R, T> (suspend R.() -> T).resumeWith(receiver: R, completion: Continuation<T>) =
    createCoroutineUnintercepted(receiver, completion)
        .intercepted()
        .resume(Unit)
