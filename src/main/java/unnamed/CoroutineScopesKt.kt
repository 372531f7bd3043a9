package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Adds a new job only when the context has no ParentJob element.
 */
fun scopeOf(context : CoroutineContext): TaskScope =
    SimpleScope(if (context[ParentJob] == null) context + newJob() else context)

/**
 * Throws if the job in the context of [this] scope is no longer active.
 */
fun TaskScope.cancelScope() = ensureJobActive(this.scopeContext)
