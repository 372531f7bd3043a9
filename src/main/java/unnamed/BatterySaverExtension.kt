/*
 * Turns battery readings into a work state for the core. Sync stays allowed while the app is in
 * the foreground, the device is charging, the saver is off, or the charge is at or above the
 * limit; otherwise the extension asks the core to sleep. attachCore registers for the four events
 * and refreshes at once, and detachCore unregisters them. Settings come from the provider and are
 * read again only on event 54.
 */
package unnamed

class BatterySaverExtension(private val settingsProvider: Function0<Settings>) : BaseCoreExtension() {

    /**
     * Null until the first battery check, so that check always sets a work state; isEnabled treats
     * null as allowed.
     */
    private var syncAllowed: Boolean? = null

    private var settings: Settings = settingsProvider()

    private val tag = LogUtils.makeTag("CoreBatterySaverExtension")

    override val isEnabled: Boolean
        get() = syncAllowed ?: true

    override fun refreshStatus() {
        super.refreshStatus()

        onBatteryStatusChanged(BatteryMonitor.instance.batteryStatus)
    }

    override fun attachCore(coreInterface: ScreenHost) {
        super.attachCore(coreInterface)
        val bd = EventDispatcher.getInstance()
        bd.addListener(this, *EVENTS)

        refreshStatus()
    }

    override fun detachCore() {
        super.detachCore()
        val bd = EventDispatcher.getInstance()
        bd.removeListener(this, *EVENTS)
    }

    private fun shouldAllowSync(batteryStatus: BatteryStatus): Boolean = AppForeground.getInstance().isInForeground
            || batteryStatus.isCharging
            || !settings.enabled
            || batteryStatus.percent >= settings.limit

    fun onBatteryStatusChanged(c: BatteryStatus) {
        Logger.a(tag, "onBatteryStatusChanged: $c")

        val j = shouldAllowSync(c)
        // Only a change in the decision reaches setWorkState, so repeated readings with the same
        // outcome make no calls.
        if (j != syncAllowed) {
            Logger.b(tag, "syncing allowed changed: %b", j)
            syncAllowed = j
            setWorkState(if (j) BaseCoreExtension.WorkState.CAN_WORK else BaseCoreExtension.WorkState.SHOULD_SLEEP)
        }
    }

    override fun onEvent(event: Int, vararg data: Any) {
        when (event) {
            11 -> onBatteryStatusChanged(data[0] as BatteryStatus)
            54 -> {
                settings = settingsProvider()
                refreshStatus()
            }
            13, 12 -> {
                refreshStatus()
            }
        }
    }

    data class Settings(val enabled: Boolean, val limit: Int)

    companion object {
        // battery changed, power preference changed, UI closed, UI opened
        private val EVENTS = intArrayOf(
                11,
                54,
                13,
                12
        )
    }
}
