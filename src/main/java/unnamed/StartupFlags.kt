package unnamed

/** Set when the core ended with an error while the agent was set to run; the start screen then shows the failure. */
object StartupFlags {
    @Volatile
    private var failed = false

    @JvmStatic
    fun set() {
        failed = true
    }

    @JvmStatic
    fun isSet() = failed

    @JvmStatic
    fun reset() {
        failed = false
    }
}
