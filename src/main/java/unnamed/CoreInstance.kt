package unnamed

import com.ralvovio.synccore.CoreParams
import com.ralvovio.synccore.CoreThread

/**
 * One run of the native core outside the app's own CoreBase (CoreStarter's connection check): its
 * params, its config state and the events its callbacks hand it. CoreBase.stop/launch drive it.
 */
abstract class CoreInstance {
    private val config = CoreConfig()

    @Volatile
    private var stopRequested = false

    abstract fun getCoreParams(): CoreParams

    abstract fun onEvent(message: Int, vararg args: Any?)

    fun config(): CoreConfig = config

    fun isStopRequested(): Boolean = stopRequested

    fun setStopRequested(requested: Boolean) {
        stopRequested = requested
    }

    /** Runs the core on a thread of its own; it waits there until a core started before has stopped. */
    fun start() {
        Logger.debug(logTag + this, "starting core, persistent=%b", config.isPersistent())
        CoreThread("Sync Native Core").initialize(getCoreParams())
    }

    companion object {
        val logTag: String = LogUtils.makeTag("CoreInstance")
    }
}
