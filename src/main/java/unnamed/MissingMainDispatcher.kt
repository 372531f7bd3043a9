/*
 * Acts as the main dispatcher when none could be loaded; dispatching, or asking whether dispatch
 * is needed, throws instead.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.MainCoroutineDispatcher

class MissingMainDispatcher(
    val cause: Throwable?,
    val moduleName: String?
) : MainCoroutineDispatcher(), MainDispatcherMarker {

    /**
     * Returns itself, so the immediate variant fails the same way.
     */
    override val immediate = this

    override fun dispatch(context: CoroutineContext, block: Runnable) = throwMissing()

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        throwMissing()
    }

    override fun toString(): String = "Dispatchers.Main[missing${if (cause != null) ", cause=$cause" else ""}]"

    /**
     * Without a cause the resolver reports the missing dispatcher; otherwise the cause is wrapped
     * with the module name appended.
     */
    private fun throwMissing(): Nothing {
        if (cause == null) {
            MainDispatcherFactoryResolver.throwMissingDispatcher()
        } else {
            val message = "Module with the Main dispatcher had failed to initialize${moduleName?.let { ". $it" } ?: ""}"
            throw IllegalStateException(message, cause)
        }
    }
}
