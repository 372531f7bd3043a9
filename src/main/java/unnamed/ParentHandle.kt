package unnamed

/**
 * The handler list of a job state.
 */
class ParentHandle {
    /**
     * Prints the list with the given [state], for example List{New}[].
     */
    fun toDebugString(state: String): String = "List{$state}[]"
}
