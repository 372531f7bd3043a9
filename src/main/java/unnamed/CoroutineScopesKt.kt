package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Adds a new job only when the context has no ParentJob element.
 */
fun scopeOf(context : CoroutineContext): CoroutineScope =
    SimpleScope(if (context[Job] == null) context + Job() else context)

/**
 * Throws if the job in the context of [this] scope is no longer active.
 */
fun CoroutineScope.cancelScope() = ensureJobActive(this.coroutineContext)
