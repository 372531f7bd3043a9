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
        fun initialize() {
            // Each new core state carries new speeds: 49 tells the screens that traffic was updated.
            CoreStateWatcher.getInstance().observe().subscribe { EventDispatcher.getInstance().dispatch(49) }
        }
    }
}
