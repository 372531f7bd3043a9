package unnamed

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The shared scheduler, on the served default dispatcher.
 */
internal object SharedScheduler {
    fun limitedParallelism(parallelism: Int): CoroutineDispatcher = Dispatchers.Default.limitedParallelism(parallelism)

    /**
     * Runs [block] on the shared threads; [blocking] and [tailDispatch] are hints that are not used here.
     */
    fun dispatchWithContext(block: Runnable, blocking: Boolean, tailDispatch: Boolean) {
        Dispatchers.Default.dispatch(EmptyCoroutineContext, block)
    }
}
