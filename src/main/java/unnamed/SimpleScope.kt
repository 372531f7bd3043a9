package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * A scope holding [context] as its coroutine context.
 */
internal class SimpleScope(context: CoroutineContext) : CoroutineScope {
    override val coroutineContext: CoroutineContext = context

    override fun toString(): String = "CoroutineScope(coroutineContext=$coroutineContext)"
}

/**
 * Throws the cancellation exception of the job in [context] when that job is no longer active.
 */
internal fun ensureJobActive(context: CoroutineContext) = context.ensureActive()
