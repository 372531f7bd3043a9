/*
 * Fixes the components of the SIT app type: MainActivity and AgentService as the entry classes, a
 * constant appName, and a stub for opening transfer details. Each member is a getter that runs on
 * every access, not a stored value.
 */
package com.ralvovio.connect.agent

import android.app.Activity
import android.app.Service
import unnamed.AgentNotifications
import unnamed.AppComponents
import unnamed.AppNameProvider
import unnamed.ApplicationNameSource
import unnamed.AppType
import unnamed.CoreBase
import unnamed.NotificationSpec
import unnamed.SitDependencies
import unnamed.ToolProvider
import unnamed.ToolSource
import unnamed.TransferDetailsOpener
import unnamed.UnsupportedTransferStub

/**
 * Supplies the app-specific classes and objects. Notifications and dependencies are new instances
 * on each call; the tool source, app name source and transfer details opener are shared objects.
 */
class SitAppDelegate : AppComponents {

    override val appName: String get() {
        return "com.ralvovio.connect.agent"
    }

    override val activityClass: Class<out Activity> get() {
        return MainActivity::class.java
    }

    override val serviceClass: Class<out Service> get() {
        return AgentService::class.java
    }

    override val toolSource: ToolSource get() {
        return ToolProvider
    }

    override val appNameSource: ApplicationNameSource get() {
        return AppNameProvider
    }

    /**
     * Each read builds a new AgentNotifications, so any state set on one object is not seen
     * through the next read.
     */
    override val notifications: NotificationSpec get() {
        return AgentNotifications()
    }

    /**
     * Also built fresh on each read, like notifications.
     */
    override val dependencies: CoreBase get() {
        return SitDependencies()
    }

    override val appType: AppType get() {
        return AppType.SIT
    }

    override val transferDetailsOpener: TransferDetailsOpener get() {
        return UnsupportedTransferStub
    }
}
