/*
 * Drives the Advanced settings screen through SettingsUi: it turns on the wakelock, picks a
 * wake-up interval in a list dialog and types battery levels, checking each value as stored. It
 * then leaves, reopens Advanced and checks that the switch and the row summaries show what was
 * stored, and that switching off releases the wakelock.
 */
package com.ralvovio.connect.agent

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPowerManager
import unnamed.AgentSettings
import unnamed.BatterySaverHolder
import unnamed.PreferencesManager.CheckInterval
import unnamed.SleepCheckHolder.SleepPreferences

@RunWith(RobolectricTestRunner::class)
class AdvancedSettingsScreenTest {
    @Test
    fun wakelockSleepIntervalAndBatteryLevelAreStoredAndShownAgain() {
        val a = SettingsUi.startAndOpenSettings()
        SettingsUi.tap(a, "Advanced")
        SettingsUi.switchOf(a, "Hold wakelock").performClick()
        assertTrue(AgentSettings.getInstance().isWakelock)
        assertTrue(ShadowPowerManager.getLatestWakeLock()!!.isHeld)

        SettingsUi.openRow(a, "Sleep in background")
        SettingsUi.tap(a, "Wake up interval")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.apply { performItemClick(getChildAt(1), 1, 1) }
        // Clicking row 1, the second item of the interval dialog, must store CheckInterval.Long,
        // which the summary shows as "1 hour".
        assertEquals(CheckInterval.Long.value, SleepPreferences.checkInterval)
        assertTrue(AppHost.screen(a, "1 hour").contains("1 hour"))
        SettingsUi.back(a)

        SettingsUi.openRow(a, "Battery saver")
        val level = SettingsUi.find(a.window.decorView, EditText::class.java).last { it.hint == "Battery level" }
        // Typing 0 does not store 0: the level is expected to read 20, while 42 is stored as
        // typed.
        level.setText("0")
        assertEquals(20, BatterySaverHolder.level)
        level.setText("42")
        assertEquals(42, BatterySaverHolder.level)
        SettingsUi.back(a)

        SettingsUi.back(a)
        SettingsUi.tap(a, "Advanced")
        assertTrue(SettingsUi.switchOf(a, "Hold wakelock").isChecked)
        SettingsUi.switchOf(a, "Hold wakelock").performClick()
        assertFalse(ShadowPowerManager.getLatestWakeLock()!!.isHeld)
        // The summaries are read after the wakelock is switched off; the interval line only has to
        // begin with its "Wake up every 1 hour, " prefix.
        val shown = AppHost.screen(a, "42%")
        assertTrue(shown.toString(), shown.any { it.startsWith("Wake up every 1 hour, ") } &&
            shown.contains("Do not synchronize in background if battery lower than 42%"))
    }
}
