package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

object BackgroundDispatcher : CoroutineDispatcher() {
    /**
     * The context is ignored, so every block takes the same path.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        SharedScheduler.dispatchWithContext(block, true, false)
    }
}
