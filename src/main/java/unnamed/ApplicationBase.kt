package unnamed

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

/** The application's base: its context and main-thread handler, and the agent's stop and service hooks. */
abstract class ApplicationBase : Application() {
    val context: Context get() = applicationContext

    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /** Stops the agent's core (event 91). */
    fun stop() = EventDispatcher.getInstance().dispatch(91)

    /** Called when the agent's service is created, before it starts the core. */
    open fun onServiceCreated() {}
}
