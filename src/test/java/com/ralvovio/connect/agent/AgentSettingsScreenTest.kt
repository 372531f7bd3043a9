package com.ralvovio.connect.agent

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import unnamed.AgentSettings
import unnamed.dpToPxInt

@RunWith(RobolectricTestRunner::class)
class AgentSettingsScreenTest {
    @Test
    fun preferencesStoreTheirSettingsAndAboutOpensTheDebugMenuOnTheSeventhTap() {
        val a = SettingsUi.startAndOpenSettings()
        // a row is its content plus 12 and 14 dp; a switch row's 1 dp separator (shown where the row has details,
        // which no Preferences switch row has) spans the row less its 12 dp margins
        AppHost.assertRowAroundContent(a, "Agent config")
        val switchRow = SettingsUi.switchOf(a, "Crash reporting").parent as ViewGroup
        val separator = (0 until switchRow.childCount).map(switchRow::getChildAt).single { it.javaClass == View::class.java }
        separator.visibility = View.VISIBLE
        AppHost.idleUntil { true }
        assertTrue("${separator.width}x${separator.height}", separator.width == dpToPxInt(1) && separator.height > 0)
        // a switch: crash reporting is stored and shown off when the screen opens again
        SettingsUi.switchOf(a, "Crash reporting").performClick()
        assertFalse(AgentSettings.getInstance().isCrashReporting)
        SettingsUi.back(a)
        SettingsUi.openSettings(a)
        assertFalse(SettingsUi.switchOf(a, "Crash reporting").isChecked)

        // a choice: the default folders location picked in the storage chooser reaches the core
        SettingsUi.tap(a, "Default folder location")
        SettingsUi.tap(a, "Application storage")
        SettingsUi.tap(a, "CHOOSE")
        val storage = AgentSettings.getInstance().storagePath
        assertTrue(AppHost.screen(a, "Crash reporting").contains(storage))
        assertTrue(AppHost.idleUntil { SitLib.getDefaultFoldersStorageLocation() == storage })
        SettingsUi.back(a)
        SettingsUi.openSettings(a)
        assertTrue(AppHost.screen(a, storage).contains(storage))

        SettingsUi.tap(a, "About")
        assertTrue(AppHost.screen(a, "Version").contains("1.0 (1)"))
        val before = ShadowDialog.getLatestDialog() // the home's permission prompt, if it asked
        repeat(6) { SettingsUi.tap(a, "Version") }
        assertSame(before, ShadowDialog.getLatestDialog())
        SettingsUi.tap(a, "Version")
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(menu.isShowing)
        assertEquals(5, menu.listView.adapter.count)
    }
}
