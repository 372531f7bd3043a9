package unnamed

/** The agent's overall transfer speeds, in bytes per second, from the core state that CoreStateWatcher polls. */
class TrafficStats {
    fun getInboundSpeed(): Long = CoreStateWatcher.getInstance().withLock { it?.statistics?.downSpeed ?: 0L }

    fun getOutboundSpeed(): Long = CoreStateWatcher.getInstance().withLock { it?.statistics?.upSpeed ?: 0L }

    companion object {
        private val stats = TrafficStats()

        @JvmStatic
        fun getInstance(): TrafficStats = stats

        @JvmStatic
        fun initialize() {}
    }
}
