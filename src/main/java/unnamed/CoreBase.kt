/*
 * Drives the native sync core through a start/stop state machine kept in coreState, fed by
 * EventDispatcher events registered at construction. A start asked for while stopping is
 * remembered and replayed on shutdown complete (event 1) with code 0. A stop asked for while
 * starting is remembered and replayed on config loaded (event 2). Every uSyncLib call here runs as
 * a CoreWorker job rather than inline. When the config loads, the current network and its proxy
 * are reported to the core, and they are reported again on network changes or unsuspend while the
 * core is working.
 */
package unnamed

import android.net.ConnectivityManager
import com.ralvovio.synccore.CoreParams
import com.ralvovio.synccore.CoreThread
import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.uSyncLib

open class CoreBase(
        private var paramsProvider: Function0<CoreParams>
) : EventDispatcher.EventListener {

    /**
     * Read anew from the provider on each access, so every startCore uses the current params.
     */
    open val params: CoreParams
        get() = paramsProvider()

    /**
     * Set when startCore arrives during stopping. Event 1 consumes it only when its code is 0; any
     * other code leaves it set.
     */
    private var startRequested = false
    /**
     * Set when stopCore arrives during starting. Event 2 clears it and stops the core instead of
     * reporting the network.
     */
    var stopRequested = false

    private var coreThread: CoreThread? = null

    /**
     * Last network handed to the core, compared in onNetworkChanged so that repeats are skipped
     * unless forced.
     */
    private var currentNetwork: NetworkState? = null

    val coreState: CoreStatus = CoreStatus()

    init {
        // shutdown complete, config loaded, start, stop, UI closed, UI opened, network found, restart
        EventDispatcher.getInstance().addListener(this, 1, 2, 85, 91, 13, 12, 55, 94)
    }

    fun onNetworkChanged(newNetwork: NetworkState = NetworkState.detect(SyncAppHolder.getAppContext()), force: Boolean = false) {
        Logger.c(true, TAG, "onNetworkChanged: $newNetwork force: $force")

        if (!coreState.isWorking) {
            Logger.c(true, TAG, "onNetworkChanged: core is not working: $coreState")
            return
        }

        if (newNetwork == currentNetwork && !force) {
            Logger.c(true, TAG, "onNetworkChanged: skip")
            return
        }

        currentNetwork = newNetwork
        CoreWorker.addJob({
            // The job reads currentNetwork when it runs, not the argument, so several queued
            // changes each report the latest network.
            val ad = currentNetwork ?: return@addJob
            reportNetwork(ad, isNetworkAllowed(ad))
        })
    }

    protected open fun terminateThreads(flags: Int) {
        CoreWorker.addJob({ uSyncLib.terminateAllThreads() })
    }

    fun startCore() {
        Logger.a(TAG, "trying to start core")
        // A start during stopping is deferred to event 1, and keepRunning is called on coreState.
        // A core that is neither stopped nor stopping is left alone.
        if (coreState.getIsStopping()) {
            Logger.a(TAG, "trying to start core: is stopping now")
            startRequested = true
            coreState.keepRunning()
            return
        } else if (!coreState.isStopped) {
            Logger.a(TAG, "trying to start core: it is not stopped")
            return
        }

        val params = params
        Logger.a(TAG, "with params: $params")
        // Created on the first start and reused by later starts.
        val s1 = coreThread ?: CoreThread("Sync Native Core").also { coreThread = it }
        coreState.markStarting()

        s1.initialize(params)
    }

    fun stopCore(flags: Int = 0) {
        Logger.a(TAG, "trying to stop core")

        if (coreState.isStopped || coreState.getIsStopping()) {
            Logger.a(TAG, "trying to stop core: already - $coreState")
            return
        }

        if (coreState.getIsStarting()) {
            Logger.a(TAG, "trying to stop core: starting - $coreState")
            stopRequested = true
            return
        }

        // A suspended core is unsuspended before it is marked stopping; the forced network
        // re-check queued with that unsuspend still passes through onNetworkChanged's working
        // check.
        unsuspendCore()

        coreState.markStopping()

        terminateThreads(flags)
    }

    /** Stops the core and starts it again with freshly read params (after a cleared config: unconfigured). */
    fun resetServer(flags: Int) {
        stopCore(flags)
        // If stopCore left the core stopping, this start is deferred until shutdown completes with
        // code 0.
        startCore()
    }

    override fun onEvent(event: Int, vararg data: Any) {
        when (event) {
            85 -> startCore()
            91 -> stopCore()
            12 -> Logger.a(TAG, "ui opened")
            13 -> Logger.a(TAG, "ui closed.")
            94 -> {
                Logger.a(TAG, "Got \"restart\" event")
                // Restart applies only to a working core; otherwise event 94 is ignored.
                if (coreState.isWorking) {
                    stopCore()
                    startCore()
                }
            }
            55 -> onNetworkChanged(newNetwork = data[0] as NetworkState)
            1 -> {
                val i = data[0] as Int
                Logger.b(TAG, "CORE_ON_SHUTDOWN_COMPLETE %d", i)
                coreState.onShutdownComplete(i)
                // A deferred start runs only after a clean shutdown (code 0), while onCoreReady is
                // called whatever the code.
                if (startRequested && i == 0) {
                    startRequested = false
                    startCore()
                }
                onCoreReady()
            }
            2 -> {
                Logger.a(TAG, "CORE_ON_CONFIG_LOADED")
                coreState.onConfigLoaded()
                // A stop deferred during startup takes the place of the network report.
                if (stopRequested) {
                    stopRequested = false
                    stopCore()
                } else {
                    onNetworkChanged(force = true)
                }
            }
        }
    }

    // Hook for subclasses, called after the core has shut down.
    open fun onCoreReady() {

    }

    fun suspendCore() {
        if (coreState.isSuspended) {
            Logger.c(true, TAG, "suspend core: already is suspended")
            return
        }
        Logger.c(true, TAG, "suspend core")
        coreState.setSuspended(true)
        CoreWorker.addJob({ uSyncLib.suspend() })
    }

    fun unsuspendCore() {
        if (!coreState.isSuspended) {
            Logger.c(true, TAG, "unsuspend core: is not suspended")
            return
        }
        Logger.c(true, TAG, "unsuspend core")
        coreState.setSuspended(false)

        // Hands CoreWorker a forced network re-check together with the unsuspend job.
        CoreWorker.addJob({ uSyncLib.unsuspend() }, { this.onNetworkChanged(force = true) })
    }

    protected open fun isNetworkAllowed(network: NetworkState): Boolean = true

    companion object {
        val TAG = LogUtils.makeTag("CoreBase")

        /** Tells the running core about the device's network (a disallowed or disconnected one as lost) and applies its proxy. */
        private fun reportNetwork(ad: NetworkState, allowed: Boolean) {
            if (ad.isConnected && allowed) {
                // Each connection type gets its own proxy lookup: fixed ids -2 and -4 for mobile
                // and ethernet, and the network's own id for Wi-Fi and WiMAX. Other types return
                // without touching the core or the proxy.
                val cd = when (ad.type) {
                    ConnectivityManager.TYPE_MOBILE -> {
                        uSyncLib.onMobileNetworkFound("!__mobile_!_")
                        // mobile proxy id
                        ProxyManager.getInstance().getProxy(-2)
                    }
                    ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX -> {
                        uSyncLib.onWiFiNetworkFound(ad.ipAddress, ad.ssid)
                        ProxyManager.getInstance().getProxy(ad.networkId)
                    }
                    ConnectivityManager.TYPE_ETHERNET -> {
                        uSyncLib.onEthernetNetworkFound("!__ethernet_!_", ad.ipAddress)
                        // ethernet proxy id
                        ProxyManager.getInstance().getProxy(-4)
                    }
                    else -> return
                }
                ProxyManager.getInstance().applyProxy(cd.getFlags(), cd.path, cd.size, cd.isReadOnly, cd.mimeType, cd.summary)
            } else {
                uSyncLib.onNetworkLost()
                ProxyManager.getInstance().clearProxy(ProxySettings.NONE)
            }
        }

        /** Stops a core run of its own (CoreStarter's check); a stop asked for before its config loaded is carried out when it loads. */
        fun stop(instance: CoreInstance) {
            if (!instance.config().isLoaded()) instance.setStopRequested(true)
            else CoreWorker.addJob({ uSyncLib.terminateAllThreads() })
        }

        /**
         * Lets a core run of its own work once its config loaded: it is told the network (the device's
         * when null), as the app's core is on config loaded. A run keeps no network of its own, so
         * every launch reports it, forced or not.
         */
        @Suppress("UNUSED_PARAMETER")
        fun launch(instance: CoreInstance, network: NetworkState?, force: Boolean) {
            val ad = network ?: NetworkState.detect(SyncAppHolder.getAppContext())
            CoreWorker.addJob({ reportNetwork(ad, true) })
        }
    }
}
