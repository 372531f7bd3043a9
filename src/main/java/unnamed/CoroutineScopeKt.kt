package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

/**
 * Creates a completable job, attached to [parent] when one is given.
 */
public fun CoroutineScope(parent: Job? = null): CompletableJob =
    Job(parent)
