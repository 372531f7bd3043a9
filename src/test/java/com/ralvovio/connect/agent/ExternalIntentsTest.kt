/*
 * Drives the agent with broadcasts sent to its own package and, after each one, checks the
 * holder's store, the settings and the config the core reports. The single test is one fixed
 * sequence whose steps depend on each other. Each START_SERVICE is followed by STOP_SERVICE before
 * the next start. The log dump runs while the agent is stopped. The boot broadcast then restarts
 * the agent on the config file that was given last.
 */
package com.ralvovio.connect.agent

import android.content.Intent
import android.os.Environment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AgentSettings
import unnamed.ComponentHolder

/** What an MDM or adb sends the agent: START_SERVICE with an address or a config file, STOP_SERVICE, DUMP_LOGS, and the boot. */
@RunWith(RobolectricTestRunner::class)
class ExternalIntentsTest {
    /**
     * These are getters, so each read goes through the current application and the current holder
     * instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val status get() = ComponentHolder.getInstance().store

    /**
     * Sends the broadcast only to this package and attaches at most one string extra. The idle
     * call that follows, whose condition is true at once, lets receivers run before the caller
     * checks anything.
     */
    private fun send(action: String, extra: Pair<String, String>? = null) {
        app.sendBroadcast(Intent(action).apply { setPackage(app.packageName); extra?.let { putExtra(it.first, it.second) } })
        AppHost.idleUntil { true }
    }

    @Test
    fun startServiceConfiguresAndStartsTheAgentAndStopServiceStopsIt() {
        AppHost.connectWifi()
        send("com.ralvovio.connect.agent.action.START_SERVICE", "server_address" to "mc.mdm.test:8444")
        assertTrue(AppHost.idleUntil { status.isReady() })
        assertEquals("mc.mdm.test:8444", SitLib.getServerStatus().sitConfig.managementServerAddress)

        send("com.ralvovio.connect.agent.action.STOP_SERVICE")
        assertTrue(AppHost.idleUntil { status.isStopped() })

        val config = File(app.filesDir, "mdm.conf").apply { writeText("""{"managementServerAddress":"mc.mdmfile.test:8444"}""") }
        send("com.ralvovio.connect.agent.action.START_SERVICE", "config_file" to config.path)
        assertTrue(AppHost.idleUntil { status.isReady() })
        // Starting from a config file leaves no typed server address stored, so the address comes
        // only from the file.
        assertEquals(null, AgentSettings.getInstance().serverAddressString)
        assertEquals("mc.mdmfile.test:8444", SitLib.getServerStatus().sitConfig.managementServerAddress)

        send("com.ralvovio.connect.agent.action.STOP_SERVICE")
        assertTrue(AppHost.idleUntil { status.isStopped() })
        send("com.ralvovio.connect.agent.action.DUMP_LOGS")
        val dumps = File(Environment.getExternalStorageDirectory(), ".sitlogs")
        // dumps.list() is null while the folder does not exist, and the == true check counts that
        // as not yet done.
        assertTrue(AppHost.idleUntil { dumps.list()?.isNotEmpty() == true })

        send(Intent.ACTION_BOOT_COMPLETED)   // autostart is on by default
        assertTrue(AppHost.idleUntil { status.isReady() })
        // The boot start reuses the config file from the last START_SERVICE, not the address given
        // in the first one.
        assertEquals("mc.mdmfile.test:8444", SitLib.getServerStatus().sitConfig.managementServerAddress)
    }
}
