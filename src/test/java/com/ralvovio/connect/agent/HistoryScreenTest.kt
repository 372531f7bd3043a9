/*
 * Feeds the agent five history events through a console input file and checks the History screen
 * in two layouts: a landscape tablet controller and a portrait phone launch. On the phone it
 * applies a type filter that leaves only errors, then clears the history. It checks both the
 * screen's count text and the library's own history. Qualifiers are set before each activity is
 * created, so each one gets the matching layout.
 */
package com.ralvovio.connect.agent

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.ralvovio.synccore.uSyncLib
import unnamed.ComponentHolder

@RunWith(RobolectricTestRunner::class)
class HistoryScreenTest {
    @Test
    fun historyListsEventsFiltersThemByTypeAndClears() {
        val input = File.createTempFile("console", ".json").apply { deleteOnExit() }
        // There are three INFO and two ERROR events, so the error-only filter should leave 2
        // events.
        input.writeText("""{"agent": {"state": "CONNECTED"}, "history": [
            {"id": 1, "type": "INFO", "ts": 100, "msg": "Agent started"},
            {"id": 2, "type": "INFO", "ts": 200, "msg": "Job Docs assigned"},
            {"id": 3, "type": "ERROR", "ts": 300, "msg": "Disk full"},
            {"id": 4, "type": "INFO", "ts": 400, "msg": "Job Docs finished"},
            {"id": 5, "type": "ERROR", "ts": 500, "msg": "Peer refused"}]}""")
        System.setProperty("console.input", input.path)
        AppHost.startConfiguredAgent("mc.test:8444")
        assertTrue(AppHost.idleUntil { ComponentHolder.getInstance().store.isReady() })
        // a tablet in landscape lists History in the right pane, beside the transfers list
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land")
        // The controller gives a lifecycle handle, which is taken through pause, stop and destroy
        // before the phone part starts.
        val tablet = AppHost.controller()
        AppHost.screen(tablet.get(), "View event log")
        tablet.get().tap("View event log")
        var shown = AppHost.screen(tablet.get(), "Disk full")
        // The event list and its count are on screen together with the entry that opened them, as
        // both panes are shown.
        assertTrue(shown.toString(), shown.containsAll(listOf("View event log", "5 events", "Disk full")))
        tablet.pause().stop().destroy()

        RuntimeEnvironment.setQualifiers("w320dp-h470dp-port")
        val app = AppHost.launch()
        AppHost.screen(app, "View event log")
        app.tap("View event log")
        shown = AppHost.screen(app, "5 events")
        assertTrue(shown.toString(), shown.containsAll(listOf("Job Docs finished", "Disk full", "Peer refused", "5 events")))

        app.menu("History", 2131296511) // Filters
        AppHost.screen(app, "Error")
        for (type in listOf("Info", "Warning", "File")) app.tap(type) // leaves only Error checked
        app.tap("Apply")
        // Only the two ERROR events remain.
        shown = AppHost.screen(app, "2 events")
        assertTrue(shown.toString(), shown.containsAll(listOf("Disk full", "Peer refused")) && "Job Docs finished" !in shown)

        app.menu("History", 2131296509) // Clear
        shown = AppHost.screen(app, "0 events")
        assertTrue(shown.toString(), "No history" in shown && "Disk full" !in shown)
        // Clearing also empties the library's history, not just the view.
        assertEquals(0, uSyncLib.getHistory().size)
        app.back("0 events") // back on a phone returns to the transfers list
        assertTrue(!app.isFinishing && "View event log" in AppHost.texts(app.window.decorView))
    }
}
