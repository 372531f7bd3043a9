package unnamed

import android.app.Activity
import android.app.Service

/**
 * Bundles the app-level classes and services behind one interface.
 */
interface AppComponents {
    val appName: String
    val notifier: ToolSource
    val preferences: ApplicationNameSource
    val activityClass: Class<out Activity>
    val serviceClass: Class<out Service>
    val storage: NotificationSpec
    val dependencies: CoreBase
    val fragmentFactory: AppType
    val rootNavigator: TransferDetailsOpener
}
