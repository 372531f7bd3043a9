/*
 * Sets up the application process in initialize, in a fixed order. It turns on logging, wraps the
 * uncaught-exception handler, creates storage directories, registers the sync service and starts
 * several singletons. It then listens for connectivity changes and configures crash reporting.
 * createAppComponent returns whatever is in delegate at the time of the call.
 */
package com.ralvovio.connect.agent

import android.content.IntentFilter
import android.net.ConnectivityManager
import unnamed.AgentLogHandler
import unnamed.AgentSettings
import unnamed.AppComponents
import unnamed.BaseApplication
import unnamed.ConnectivityReceiver
import unnamed.CoreStateWatcher
import unnamed.CrashReporter
import unnamed.FileLogger
import unnamed.LogUtils
import unnamed.Logger
import unnamed.NotificationHub
import unnamed.ObserverRegistry
import unnamed.RSyncUtils
import unnamed.ServerStatusProvider
import unnamed.SettingsHolder
import unnamed.StoragePaths
import unnamed.SyncService
import unnamed.TrafficStats

class SitApplication : BaseApplication() {

    companion object {

        private val LOG_TAG = LogUtils.makeTag(SitApplication::class.java.simpleName)
    }

    /**
     * Keeps the handler that was in place before, so the wrapper below can pass exceptions on to
     * it.
     */
    var defaultExceptionHandler: Thread.UncaughtExceptionHandler? = null

    override fun initialize() {
        super.initialize()

        RSyncUtils.initialize(applicationContext)

        Logger.setEnabled(true)
        Logger.handler = AgentLogHandler()

        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Logs and reports the crash, then closes the file logger before handing on, because the
        // previous handler may end the process.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Logger.e(LOG_TAG, "[uncaughtException]", throwable)
            CrashReporter.logException(throwable)
            FileLogger.getInstance().close()

            defaultExceptionHandler?.uncaughtException(thread, throwable)
        }

        StoragePaths.createDirectories()

        SyncService.register()

        // Must run before the last line, which reads isCrashReporting from these settings.
        AgentSettings.initialize()

        ObserverRegistry.initialize()
        TrafficStats.initialize()

        SettingsHolder.initialize()
        ServerStatusProvider.initialize()
        CoreStateWatcher.initialize()

        NotificationHub.start()

        registerReceiver(ConnectivityReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        CrashReporter.init(applicationContext)
        CrashReporter.setCollectionEnabled(AgentSettings.Companion.getInstance().isCrashReporting)
    }

    override fun createAppComponent(): AppComponents {
        return delegate
    }

    /**
     * Mutable, so another AppComponents can be put here before createAppComponent is called.
     */
    var delegate: AppComponents = SitAppDelegate()
}
