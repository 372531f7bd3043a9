package unnamed

import com.ralvovio.synccore.CoreParams

/**
 * The config state of one core run (CoreInstance): loaded once the core reports it, and whether the
 * run is the agent's lasting one or a one-off such as the connection check.
 */
class CoreConfig {
    @Volatile
    private var loaded = false
    private var persistent = true

    fun isLoaded(): Boolean = loaded

    fun onLoaded() {
        loaded = true
    }

    fun isPersistent(): Boolean = persistent

    fun setPersistent(persistent: Boolean) {
        this.persistent = persistent
    }

    companion object {
        /** Makes the agent's core params (paths, device, and the console address or config file stored now). */
        fun paramsFactory(): () -> CoreParams = ::agentCoreParams
    }
}
