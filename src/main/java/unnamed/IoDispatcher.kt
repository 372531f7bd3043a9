package unnamed

import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Dispatcher behind `Dispatchers.IO`. It runs on the shared scheduler with parallelism taken from the
 * `kotlinx.coroutines.io.parallelism` system property (by default 64 or the processor count, whichever is larger).
 */
object IoDispatcher : CloseableElement(), Executor {
    /**
     * Created once, so every dispatch shares one parallelism cap across all IO work.
     */
    private val default = SharedScheduler.limitedParallelism(
        systemProp("kotlinx.coroutines.io.parallelism", 64.coerceAtLeast(availableProcessors))
    )

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        default.dispatch(context, block)
    }

    /**
     * This dispatcher is shared process-wide, so close always throws IllegalStateException.
     */
    override fun close() {
        error("Cannot be invoked on Dispatchers.IO")
    }

    /**
     * Lets it act as a plain Executor; tasks run with an empty context.
     */
    override fun execute(command: Runnable) {
        dispatch(EmptyCoroutineContext, command)
    }

    override fun toString(): String = "Dispatchers.IO"
}
