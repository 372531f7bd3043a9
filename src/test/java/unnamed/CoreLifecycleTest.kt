/*
 * Starts the core by dispatching event 85 once Wi-Fi and a management address are set, then stops
 * it with event 91. Both the core status and the server status that SitLib reports are checked.
 */
package unnamed


import com.ralvovio.connect.agent.ServerStatus
import com.ralvovio.connect.agent.SitLib
import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.uSyncLib
import com.ralvovio.connect.agent.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner


/** The agent's core under SitApplication, started and stopped by its events. */
@RunWith(RobolectricTestRunner::class)
class CoreLifecycleTest {

    /**
     * The test fails with timed out when idling ends before the condition holds.
     */
    private fun waitUntil(condition: () -> Boolean) = check(AppHost.idleUntil(condition)) { "timed out" }

    @After
    fun noConsole() {
        // Clears the console input file path, so no later test reads it.
        System.clearProperty("console.input")
    }

    private fun startCore(): CoreStatus {
        AppHost.connectWifi()
        AgentSettings.getInstance().serverAddressString = "mc.test:8444"
        val status = ComponentHolder.getInstance().store
        EventDispatcher.getInstance().dispatch(85)
        waitUntil { status.isReady() }
        return status
    }

    @Test
    fun coreStartsOnEvent85AndStopsOnEvent91() {
        val status = startCore()
        assertTrue(status.isRunning() && uSyncLib.isCoreStarted())
        assertEquals(ServerStatus.State.CONNECTING, SitLib.getServerStatus().state)
        // The configured address reaches the server status unchanged.
        assertEquals("mc.test:8444", SitLib.getServerStatus().sitConfig.managementServerAddress)

        EventDispatcher.getInstance().dispatch(91)
        waitUntil { status.isStopped() }
        // After this stop, the status code is 0.
        assertEquals(0, status.code())
        assertEquals(ServerStatus.State.STOPPED, SitLib.getServerStatus().state)
    }
}
