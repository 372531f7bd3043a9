/*
 * Acts only on the three boot broadcasts it accepts, and only when AgentSettings.isAutostart is
 * true. It then calls SyncService.startOrStopService and dispatches event 85. Any other action, or
 * a disabled autostart, does nothing beyond logging the autostart flag.
 */
package com.ralvovio.connect.agent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.AgentSettings
import unnamed.EventDispatcher
import unnamed.Logger
import unnamed.SyncService

/**
 * Receiver to start the service on android startup
 */
class BootUpReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        Logger.info("BootUpReceiver", AgentSettings.get().isAutostart.toString())
        if (AgentSettings.get().isAutostart
                && (intent?.action == Intent.ACTION_BOOT_COMPLETED || intent?.action == Intent.ACTION_REBOOT || intent?.action == "android.intent.action.QUICKBOOT_POWERON")) {
            SyncService.startOrStopService()
            EventDispatcher.getInstance().dispatch(85)
        }
    }
}
