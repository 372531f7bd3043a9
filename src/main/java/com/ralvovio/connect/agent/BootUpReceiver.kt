package com.ralvovio.connect.agent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.AgentSettings
import unnamed.EventDispatcher
import unnamed.Logger
import unnamed.SyncAppHolder

/**
 * Receiver to start the service on android startup
 */
class BootUpReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        Logger.info("BootUpReceiver", AgentSettings.get().autostart.toString())
        if (AgentSettings.get().autostart
                && (intent?.action == Intent.ACTION_BOOT_COMPLETED || intent?.action == Intent.ACTION_REBOOT || intent?.action == "android.intent.action.QUICKBOOT_POWERON")) {
            SyncAppHolder.getInstance().core.start()
            EventDispatcher.getInstance().dispatch(85)
        }
    }
}
