/*
 * Turns broadcast intents into agent configuration changes and dispatcher events. onReceive
 * handles three actions: it dumps logs through DebugActions, it starts from a server address, a
 * config file or whatever configuration is already known, and it stops by dispatching event 91.
 * Both apply methods write AgentSettings before dispatching event 85, so listeners see the new
 * settings.
 */
package com.ralvovio.connect.agent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.AgentSettings
import unnamed.DebugActions
import unnamed.DefaultConfigHelper
import unnamed.EventDispatcher
import unnamed.LogUtils
import unnamed.Logger
import unnamed.SitConfigHelper
import unnamed.debugString

class ActionReceiver : BroadcastReceiver() {

    /**
     * Config file and server address are mutually exclusive: setting one clears the other, so only
     * the latest source stays in AgentSettings.
     */
    fun applyConfigFile(path: String) {
        AgentSettings.get().apply {
            configFile = path
            serverAddressString = null
        }
        EventDispatcher.getInstance().dispatch(85)
    }

    fun applyServerAddress(address: String) {
        AgentSettings.get().apply {
            configFile = null
            serverAddressString = address
        }
        EventDispatcher.getInstance().dispatch(85)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts with no intent or no action are dropped silently, before anything is logged.
        intent ?: return
        val action = intent.action ?: return
        val extras = intent.extras

        Logger.info(TAG, "got event a:" + action + " e:" + (extras?.debugString() ?: "null"))

        when (action) {

            "com.ralvovio.connect.agent.action.DUMP_LOGS" -> {
                DebugActions.handleAction("SIT.DBG.LOGS", null)
            }

            "com.ralvovio.connect.agent.action.START_SERVICE" -> when {

                // server_address wins when both keys are present. A key mapped to null does
                // nothing and does not fall through to config_file or the defaults.
                extras?.containsKey("server_address") ?: false -> {
                    val serverAddress = extras?.getString("server_address")
                    serverAddress?.let(::applyServerAddress)
                }

                extras?.containsKey("config_file") ?: false -> {
                    val configFile = extras?.getString("config_file")
                    configFile?.let(::applyConfigFile)
                }

                else -> when {

                    // With neither key present, an earlier config is reused. Otherwise a found
                    // default config is applied, and if none is found the only result is a log
                    // line.
                    SitConfigHelper.get().isConfigSet -> {
                        // config has been applied before
                        EventDispatcher.getInstance().dispatch(85)
                    }

                    else -> DefaultConfigHelper.find().also {
                        if (it.found)
                            applyConfigFile(it.path)
                    }.also {
                        if (it.found) {
                            Logger.info(TAG, "found default mc config. applying it..")
                        } else {
                            Logger.info(TAG, "no known options provided and agent hasn't been configured before")
                        }
                    }
                }
            }

            "com.ralvovio.connect.agent.action.STOP_SERVICE" -> {
                EventDispatcher.getInstance().dispatch(91)
            }
        }
    }

    companion object {
        val TAG = LogUtils.makeTag("ActionReceiver")
    }
}
