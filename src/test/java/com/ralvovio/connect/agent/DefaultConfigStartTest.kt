/*
 * Checks that a config file named sync_default.conf in external storage is picked up when the app
 * launches: the settings record its path, and after the setup's restart the running core reports
 * the file's management server address. Wi-Fi is connected and the file is written before launch,
 * so it is already there when the app starts.
 */
package com.ralvovio.connect.agent

import android.os.Environment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AgentSettings
import unnamed.ComponentHolder

@RunWith(RobolectricTestRunner::class)
class DefaultConfigStartTest {
    @Test
    fun defaultConfigOnStorageIsAppliedAtStart() {
        AppHost.connectWifi()
        val file = File(Environment.getExternalStorageDirectory(), "sync_default.conf")
        // mkdirs on the parent makes sure the storage folder exists before the write.
        file.parentFile!!.mkdirs()
        file.writeText("""{"managementServerAddress":"mc.default.test:8444"}""")

        AppHost.launch()
        // configFile stays null until start-up has found the file, so waiting on it puts the path
        // check after that.
        assertTrue(AppHost.idleUntil { AgentSettings.getInstance().configFile != null })
        assertEquals(file.path, AgentSettings.getInstance().configFile)
        // The address is read only after the restart and once the store is ready.
        SetupTaps.restarted()
        assertTrue(AppHost.idleUntil { ComponentHolder.getInstance().store.isReady() })
        assertEquals("mc.default.test:8444", SitLib.getServerStatus().sitConfig.managementServerAddress)
    }
}
