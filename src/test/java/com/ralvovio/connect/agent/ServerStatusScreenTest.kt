/*
 * Feeds a console input with an agent state, one tag, one core warning and a job with two peers.
 * It then follows the home's status row into the server status screen and on to its Tags and
 * Active connections screens.
 */
package com.ralvovio.connect.agent

import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ComponentHolder

@RunWith(RobolectricTestRunner::class)
class ServerStatusScreenTest {
    @Test
    fun homeStatusRowOpensStatusTagsAndConnections() {
        val input = File.createTempFile("console", ".json").apply { deleteOnExit() }
        // The job's stats give 2 active connections, which the status screen shows; each peer's
        // connection type appears in the connections list.
        input.writeText("""{"agent": {"state": "CONNECTED", "tags": {"site": "Berlin"}},
            "coreErrors": [{"type": "WARNING", "code": 7, "description": "Tracker unreachable"}],
            "jobs": [{"id": 1, "name": "Docs", "path": "/docs", "stats": {"activeConnections": 2}, "peers": [
              {"id": "p1", "name": "Alpha", "status": "PEER_RECEIVING", "syncing": true, "connectionType": "LAN_TCP", "uploadSpeed": 2048},
              {"id": "p2", "name": "Beta", "status": "PEER_RECEIVING", "syncing": true, "connectionType": "RELAYED"}]}]}""")
        System.setProperty("console.input", input.path)
        AppHost.startConfiguredAgent("mc.test:8444")
        assertTrue(AppHost.idleUntil { ComponentHolder.getInstance().store.isReady() })
        val home = AppHost.launch()
        AppHost.screen(home, "Tracker unreachable") // the home's status row shows the core's warning
        home.tap("Tracker unreachable")
        var shown = AppHost.screen(home, "Agent name")
        // The warning's code 7 shows as a line starting "Code: 7".
        assertTrue(shown.toString(), shown.containsAll(listOf("Connected", "mc.test:8444", "Active connections", "2")) && shown.any { it.startsWith("Code: 7") })
        AppHost.assertValueBesideTitle(home, "Address", "mc.test:8444")
        // The input gives no sync time, so Last synced reads Never.
        AppHost.assertValueBesideTitle(home, "Last synced", "Never")
        AppHost.assertRowAroundContent(home, "Address")
        home.tap("Tags")
        shown = AppHost.screen(home, "Berlin")
        assertTrue(shown.toString(), shown.containsAll(listOf("site", "Berlin")))
        // Back returns to the status screen, where Active connections is tapped next.
        home.back("Berlin")
        home.tap("Active connections")
        shown = AppHost.screen(home, "Beta")
        // Beta is the relayed peer, and its line starts with its connection type.
        assertTrue(shown.toString(), shown.containsAll(listOf("Alpha", "Beta")) && shown.any { it.startsWith("RELAYED") })
    }
}
