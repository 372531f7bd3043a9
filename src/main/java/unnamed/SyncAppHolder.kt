/*
 * Gives process-wide static access to the application, its context and a main-thread Handler. init
 * must run before any companion accessor, because holder is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException; calling init again replaces the holder.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler

@SuppressLint("StaticFieldLeak")
class SyncAppHolder(
    val app: BaseApplication
) {

    val mainHandler = Handler(app.mainLooper)

    val appContext: Context = app.applicationContext

    companion object {
        lateinit var holder: SyncAppHolder
            private set
        val appContext get() = holder.appContext
        val context get() = appContext
        fun appContext(): Context = appContext
        /** For Kotlin callers; Java gets getAppContext() from the appContext property. */
        @JvmSynthetic @JvmName("appContextFromKotlin") fun getAppContext(): Context = appContext
        fun getInstance(): BaseApplication = holder.app
        /**
         * core and activityClass call createAppComponent on each access rather than caching the
         * result.
         */
        val core get() = holder.app.createAppComponent()
        fun init(app: BaseApplication) {
            holder = SyncAppHolder(app)
        }
        val activityClass: Class<out Activity> get() = holder.app.createAppComponent().activityClass
        val handler: Handler get() = holder.mainHandler
    }
}
