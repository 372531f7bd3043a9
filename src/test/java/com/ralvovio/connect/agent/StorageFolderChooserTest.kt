/*
 * Walks from the transfers list through settings to the chooser for the downloads location, and
 * checks that the chosen folder is stored in AgentSettings and shown on screen. Before the agent
 * starts, a media folder in the app's files dir gets one subfolder and one file, so the chooser
 * lists both kinds of row. While a folder is being chosen, the file's row must be disabled and the
 * folder's row can still be tapped.
 */
package com.ralvovio.connect.agent

import com.ralvovio.syncbase.FileListItem
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AgentSettings
import unnamed.ComponentHolder

@RunWith(RobolectricTestRunner::class)
class StorageFolderChooserTest {
    @Test
    fun advancedSettingsChooseTheDownloadsFolder() {
        val media = File(RuntimeEnvironment.getApplication().filesDir, "media").apply { mkdirs() }
        File(media, "Downloads").mkdirs()
        File(media, "list.txt").writeText("x")
        AppHost.startConfiguredAgent("mc.test:8444")
        assertTrue(AppHost.idleUntil { ComponentHolder.getInstance().store.isReady() })
        val activity = AppHost.launch()
        AppHost.screen(activity, "No transfers")
        FileScreens.menu(activity, R.id.action_settings)
        FileScreens.tap(activity, "Advanced")
        FileScreens.tap(activity, "Downloads location")
        FileScreens.tap(activity, "Application storage")
        FileScreens.tap(activity, "media")
        AppHost.screen(activity, "list.txt")
        // Rows are keyed by their first text, the entry name, so each can be checked by file name.
        val rows = FileScreens.find(activity.window.decorView) { it is FileListItem }.associateBy { AppHost.texts(it).first() }
        // choosing a folder: a file's row stays disabled
        assertFalse(rows.getValue("list.txt").isEnabled)
        FileScreens.tap(activity, "Downloads")
        FileScreens.tap(activity, "CHOOSE")
        // The stored path is the File path of the tapped folder, and the screen must then show
        // that same string.
        val path = File(media, "Downloads").path
        assertEquals(path, AgentSettings.getInstance().downloadPath)
        assertTrue(AppHost.screen(activity, path).contains(path))
    }
}
