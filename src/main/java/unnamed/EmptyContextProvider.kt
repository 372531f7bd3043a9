/*
 * A ContextProvider that returns the empty coroutine context on every call.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object EmptyContextProvider : ContextProvider {
    override fun getContext(): CoroutineContext {
        return EmptyCoroutineContext
    }
}
