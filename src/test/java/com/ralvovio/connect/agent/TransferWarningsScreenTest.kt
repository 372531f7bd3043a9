/*
 * Feeds the agent a JSON console state through the console.input system property and checks the
 * warnings screens of three jobs. Docs has a locked-files warning and a no-source warning, Quiet
 * has none, and Clock has a time difference and a tracker error. A long tap on a job opens its
 * warnings, and a tap on a warning opens its file list or folder tree, from which back returns. A
 * long tap on a warning removes that one, and the menu's ignore-all clears the rest.
 */
package com.ralvovio.connect.agent

import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ComponentHolder

@RunWith(RobolectricTestRunner::class)
class TransferWarningsScreenTest {
    @Test
    fun transferWarningsOpenTheirFilesAndTreeAndIgnoreRemovesOne() {
        val input = File.createTempFile("console", ".json").apply { deleteOnExit() }
        input.writeText("""{"agent": {"state": "CONNECTED"}, "jobs": [{"id": 7, "name": "Docs", "path": "/docs", "warnings": [
              {"type": "LOCKED_FILES", "id": 40, "files": ["a.txt", "b.txt", "c.txt"]},
              {"type": "NO_SOURCE", "id": 41, "tree": ["dir/x.txt", "dir/sub/y.txt", "z.txt"]}]},
            {"id": 8, "name": "Quiet", "path": "/quiet"},
            {"id": 9, "name": "Clock", "path": "/clock", "warnings": [{"type": "TIME_DIFF", "peer": "peer-9"},
              {"type": "TRACKER_ERROR", "trackers": [{"ipv4": "10.0.0.1:3000", "errors": [{"protocol": "UDP", "code": 110}]}]}]}]}""")
        // The property is set before the agent starts, so the state is in place when the core
        // comes up.
        System.setProperty("console.input", input.path)
        AppHost.startConfiguredAgent("mc.test:8444")
        assertTrue(AppHost.idleUntil { ComponentHolder.getInstance().store.isReady() })
        val app = AppHost.launch()
        AppHost.screen(app, "Quiet")
        app.tap("Docs", long = true)
        // Three locked files are shown as the first name plus a count of the others, 3 − 1 = 2.
        val locked = "a.txt and 2 more files are locked"
        var shown = AppHost.screen(app, locked)
        // The no-source row's text is taken from the screen rather than written out, then reused
        // to tap it and to check later that it is gone.
        val noSource = shown.first { "no source" in it }

        app.tap(locked)
        shown = AppHost.screen(app, "c.txt")
        assertTrue(shown.toString(), shown.containsAll(listOf("a.txt", "b.txt", "c.txt")))
        app.back("c.txt")

        app.tap(noSource)
        shown = AppHost.screen(app, "z.txt")
        // The tree's top level shows folder dir and file z.txt; inside dir, x.txt and folder sub
        // show while z.txt does not.
        assertTrue(shown.toString(), shown.containsAll(listOf("dir", "z.txt")))
        app.tap("dir")
        shown = AppHost.screen(app, "sub")
        assertTrue(shown.toString(), shown.containsAll(listOf("x.txt", "sub")) && "z.txt" !in shown)
        app.back("sub")
        app.back("z.txt")

        app.tap(locked, long = true)
        // The test waits until the ignored row has left before it reads the screen again.
        AppHost.idleUntil { locked !in AppHost.texts(app.window.decorView) }
        shown = AppHost.screen(app, noSource)
        assertFalse(shown.toString(), locked in shown)
        app.menu("Warnings", com.ralvovio.syncbase.R.id.ignore_all)
        shown = AppHost.screen(app, "No warnings")
        assertFalse(shown.toString(), noSource in shown)
        app.back("No warnings")

        app.tap("Quiet", long = true)
        shown = AppHost.screen(app, "No warnings")
        assertTrue(shown.toString(), "No warnings" in shown)
        app.back("No warnings")

        app.tap("Clock", long = true)
        shown = AppHost.screen(app, "tracker error")
        // The time warning names its peer from the JSON, and the tracker warning shows as tracker
        // error.
        assertTrue(shown.toString(), "The clock differs too much from peer peer-9" in shown && "tracker error" in shown)
    }
}
