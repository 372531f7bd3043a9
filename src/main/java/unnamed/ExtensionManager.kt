package unnamed

import com.ralvovio.synccore.CoreParams

open class ExtensionManager(provider: () -> CoreParams) : CoreBase(provider), ScreenHost {
    private val extensions: MutableList<BaseCoreExtension> = mutableListOf()
    private val wakelock = WakelockHelper("SyncCore")

    init {
        // Event 10 drives extension attach and detach below; it and event 54 (a power setting
        // changed) also decide the wake and Wi-Fi locks.
        EventDispatcher.getInstance().addListener(this, 10, 54)
    }

    override fun onEvent(event: Int, vararg args: Any) {
        super.onEvent(event, *args)
        when (event) {
            // A running core attaches every extension; any other state detaches them all.
            10 -> {
                if (coreState.isRunning()) {
                    notifyExtensions({ ext -> ext.attachCore(this) })
                } else {
                    notifyExtensions(StopExtensionsAction)
                }
                // Runs after attach or detach, so extensions get the state after their own
                // transition.
                notifyExtensions({ ext -> ext.onStatusChanged(coreState) })
            }
            2 -> notifyExtensions(RecheckExtensionsAction)
        }
        // The locks are held while the core runs with Hold wakelock on.
        if (event == 10 || event == 54) {
            if (coreState.isRunning() && AgentSettings.getInstance().isWakelock) wakelock.acquire() else wakelock.release()
        }
    }

    override val screen: CoreStatus
        get() = coreState

    override fun dismiss() {
        // all() is true on an empty list, so with no extensions the core is allowed to work.
        fun checkCondition(condition: BaseCoreExtension.WorkState): Boolean =
            extensions.all { it.getWorkState() == condition }

        fun checkAnyCondition(condition: BaseCoreExtension.WorkState): Boolean =
            extensions.any { it.getWorkState() == condition }

        // Work when all extensions can work or one of them should, unless one of them should sleep
        val result = synchronized(extensions) {
            (checkCondition(BaseCoreExtension.WorkState.CAN_WORK) ||
                    checkAnyCondition(BaseCoreExtension.WorkState.SHOULD_WORK)) &&
                    !checkAnyCondition(BaseCoreExtension.WorkState.SHOULD_SLEEP)
        }

        Logger.log(TAG, "conditions changed: work=$result, current core status=${coreState}")
        // Acts only when the wanted state differs from the current one, so repeat calls do
        // nothing.
        if (result && coreState.isSuspended()) {
            unsuspendCore()
        }
        if (!result && !coreState.isSuspended()) {
            suspendCore()
        }
    }

    override fun isNetworkAllowed(network: NetworkState): Boolean {
        // One extension refusing the network vetoes it before the base check.
        if (synchronized(extensions) { extensions.any { !it.allowsNetwork() } }) return false
        return super.isNetworkAllowed(network)
    }

    fun addExtension(extension: BaseCoreExtension) {
        synchronized(extensions) { extensions.add(extension) }
        // Extensions added while the core is stopped are not attached here. They wait for event
        // 10.
        if (coreState.isRunning()) {
            extension.attachCore(this)
        }
    }

    fun getExtensions(): List<BaseCoreExtension> = extensions

    fun notifyExtensions(action: (BaseCoreExtension) -> Unit) {
        // The action runs while the lock is held, so addExtension and dismiss block until it
        // finishes.
        synchronized(extensions) {
            val iterator = extensions.iterator()
            while (iterator.hasNext()) {
                val extension = iterator.next()
                action(extension)
            }
        }
    }

    /**
     * Stateless, so a single instance serves every event.
     */
    private object StopExtensionsAction : (BaseCoreExtension) -> Unit {
        override fun invoke(extension: BaseCoreExtension) {
            extension.detachCore()
        }
    }

    private object RecheckExtensionsAction : (BaseCoreExtension) -> Unit {
        override fun invoke(extension: BaseCoreExtension) {
            extension.recheck()
        }
    }
}
