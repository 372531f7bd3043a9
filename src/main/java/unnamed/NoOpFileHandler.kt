package unnamed

/**
 * File action handler that does nothing and always returns false.
 */
public object NoOpFileHandler : ActionHandler {
    /**
     * Ignores the activity, the file and every extra data argument.
     */
    override fun handle(
        activity: MainActivityBase,
        file: StorageFile,
        vararg data: Any,
    ): Boolean = false
}
