package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Supplies a coroutine context.
 */
interface ContextProvider {
    fun getContext(): CoroutineContext
}
