package unnamed

import android.app.Activity
import android.app.Service

/**
 * Bundles the app-level classes and services behind one interface.
 */
interface AppComponents {
    val appName: String
    val notifier: Notifier
    val preferences: Preferences
    val activityClass: Class<out Activity>
    val serviceClass: Class<out Service>
    val storage: StorageContext
    val dependencies: Dependencies
    val fragmentFactory: FragmentFactory
    val rootNavigator: RootNavigator
}
