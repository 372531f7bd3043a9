package com.ralvovio.connect.agent

import android.app.Activity
import android.app.Service
import unnamed.AgentNotifications
import unnamed.AppComponents
import unnamed.AppNameProvider
import unnamed.AppPreferences
import unnamed.AppType
import unnamed.CoreBase
import unnamed.NotificationSpec
import unnamed.Notifier
import unnamed.RootNavigator
import unnamed.SitDependencies
import unnamed.ToolProvider
import unnamed.UnsupportedTransferStub

/**
 * Supplies the app-specific classes and objects. Storage and dependencies are new instances on
 * each call; the notifier, preferences and navigator are shared objects.
 */
class SitAppDelegate : AppComponents {

    override fun getAppName(): String {
        // The app name is the package name string.
        return "com.ralvovio.connect.agent"
    }

    override fun getActivityClass(): Class<out Activity> {
        return MainActivity::class.java
    }

    override fun getServiceClass(): Class<out Service> {
        return AgentService::class.java
    }

    override fun getNotifier(): Notifier {
        return ToolProvider
    }

    override fun getPreferences(): AppPreferences {
        return AppNameProvider
    }

    override fun getStorage(): NotificationSpec {
        return AgentNotifications()
    }

    override fun getDependencies(): CoreBase {
        return SitDependencies()
    }

    override fun getFragmentFactory(): AppType {
        return AppType.SIT
    }

    override fun getRootNavigator(): RootNavigator {
        return UnsupportedTransferStub
    }
}
