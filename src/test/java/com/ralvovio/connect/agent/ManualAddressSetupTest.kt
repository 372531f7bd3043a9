/*
 * Goes through typing a Management Console address by hand. Empty fields are refused, a bad host
 * fails, and a reachable local port is checked, saved and then used by the core after restart. A
 * local ServerSocket on a free port gives the check something to reach, and use closes it at the
 * end.
 */
package com.ralvovio.connect.agent

import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AgentSettings
import unnamed.ComponentHolder

@RunWith(RobolectricTestRunner::class)
class ManualAddressSetupTest {
    @Test
    fun typedAddressIsCheckedThenTheAgentRunsOnIt() {
        AppHost.connectWifi()
        // Port 0 lets the system pick a free port, bound to the loopback address only.
        ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { console ->
            val activity = AppHost.launch()
            SetupTaps.tap(activity, "Enter Management Console address")
            val (address, port) = SetupTaps.editTexts(activity)
            SetupTaps.tap(activity, "Connect")       // empty fields: refused, nothing is checked
            assertTrue(AppHost.texts(activity.window.decorView).none { "Checking" in it })

            address.setText("bad host!")
            port.setText("${console.localPort}")
            SetupTaps.tap(activity, "Connect")
            val failed = AppHost.screen(activity, "Connection failed")
            assertTrue(failed.toString(), failed.any { "Connection failed" in it })
            // The failed check stores no address.
            assertEquals(null, AgentSettings.getInstance().serverAddressString)

            address.setText("127.0.0.1")
            synchronized(AppHost.engine("lock")!!) { // the stand-in's check waits for its engine while the test holds it
                SetupTaps.tap(activity, "Connect")
                // This is read while the engine lock is still held, so the screen is caught in its
                // checking state with Cancel shown.
                val checking = AppHost.texts(activity.window.decorView)
                assertTrue(checking.toString(), "Cancel" in checking && "Checking connection..." in checking)
            }
            assertTrue(AppHost.idleUntil { AgentSettings.getInstance().serverAddressString != null })
            // The saved address joins host and port as host:port.
            assertEquals("127.0.0.1:${console.localPort}", AgentSettings.getInstance().serverAddressString)
            // restarted returns the home activity shown after setup restarts, which is checked
            // below.
            val home = SetupTaps.restarted()
            assertTrue(AppHost.idleUntil { ComponentHolder.getInstance().store.isReady() })
            assertEquals("127.0.0.1:${console.localPort}", SitLib.getServerStatus().sitConfig.managementServerAddress)
            val shown = AppHost.screen(home, "No transfers")
            assertTrue(shown.toString(), shown.contains("No transfers"))
        }
    }
}
