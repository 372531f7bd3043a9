package unnamed

/**
 * Runs an action on one storage entry in the activity. Extra arguments are action-specific.
 */
interface ActionHandler {
    fun handle(activity: MainActivityBase, entry: StorageFile, vararg params: Any): Boolean
}
