package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume

/**
 * Starts the block as a coroutine through completion's interceptor, resuming it at once. Its
 * result goes to completion.
 */
internal fun <R, T> (suspend R.() -> T).resumeWith(receiver: R, completion: Continuation<T>) =
    createCoroutineUnintercepted(receiver, completion)
        .intercepted()
        .resume(Unit)
