/*
 * A coroutine context element that sets thread state and later restores it.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface ThreadLocalElement<S> : CoroutineContext.Element {
    fun restoreThreadContext(context: CoroutineContext, oldState: S)

    /**
     * The returned state is what restoreThreadContext receives later as oldState.
     */
    fun updateThreadContext(context: CoroutineContext): S
}
