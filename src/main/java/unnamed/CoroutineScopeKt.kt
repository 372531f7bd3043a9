package unnamed

/**
 * Creates a completable job, attached to [parent] when one is given.
 */
public fun CoroutineScope(parent: ParentJob? = null): CompletableParentJob =
    JobWithParent(parent)
