/*
 * Walks a first setup from a config file on a screen 800 dp tall. A JSON config with an address,
 * token, fingerprint, cert check, storage path, one tag and a log level is written to the agent's
 * storage path. It is then chosen in the file chooser, previewed field by field and applied. After
 * the restart, the core must hold its address, and Settings > Agent config must show the same
 * fields. Disconnect, confirmed in its dialog, leaves the core NOT_CONFIGURED, clears configFile
 * and brings back the address entry screen.
 */
package com.ralvovio.connect.agent

import android.Manifest
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import java.io.File
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AgentSettings
import unnamed.ComponentHolder

// A phone tall enough that the preview's rows, each its content plus 12 and 14 dp, are all on screen
@Config(qualifiers = "h800dp")
@RunWith(RobolectricTestRunner::class)
class ConfigFileSetupTest {
    @Test
    fun chosenConfigFileIsPreviewedAndApplied() {
        AppHost.connectWifi()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = AppHost.launch()
        // The file sits in AgentSettings' storage path, which the chooser then lists as
        // Application storage.
        val file = File(AgentSettings.getInstance().storagePath, "agent.conf")
        file.writeText("""{"managementServerAddress":"mc.file.test:8444","bootstrapToken":"tok-1",
            |"serverCertFingerprint":"AB:CD","disableCertCheck":true,"storagePath":"/sdcard/Sync",
            |"tags":[{"name":"site","value":"north"}],"logLevel":"debug"}""".trimMargin())

        SetupTaps.tap(activity, "Choose config file")
        SetupTaps.tap(activity, "Application storage")
        SetupTaps.tap(activity, "agent.conf")
        val preview = AppHost.screen(activity, "tok-1")
        assertTrue(preview.toString(), preview.containsAll(listOf(file.path, "mc.file.test:8444", "tok-1", "AB:CD", "true",
            "/sdcard/Sync", "site", "north", "logLevel", "debug")))
        // The storagePath value must sit on the Default folder location row, right of its title
        // and on one line.
        AppHost.assertValueBesideTitle(activity, "Default folder location", "/sdcard/Sync")

        SetupTaps.tap(activity, "Apply")
        // configFile is set only some time after Apply, so the test polls until it is set before
        // comparing it.
        assertTrue(AppHost.idleUntil { AgentSettings.getInstance().configFile != null })
        assertEquals(file.path, AgentSettings.getInstance().configFile)
        val home = SetupTaps.restarted()
        assertTrue(AppHost.idleUntil { ComponentHolder.getInstance().store.isReady() })
        assertEquals("mc.file.test:8444", SitLib.getServerStatus().sitConfig.managementServerAddress)

        // Settings > Agent config shows what was applied; Disconnect leaves the agent unconfigured, on the setup screen
        AppHost.screen(home, "No transfers")
        // Opens Settings through the menu of the first toolbar that has action_settings, as a tap
        // on that item would.
        SetupTaps.views(home.window.decorView).filterIsInstance<Toolbar>()
            .first { it.menu.findItem(R.id.action_settings) != null }.menu.performIdentifierAction(R.id.action_settings, 0)
        SetupTaps.tap(home, "Agent config")
        val applied = AppHost.screen(home, "AB:CD")
        assertTrue(applied.toString(), applied.containsAll(listOf(file.path, "mc.file.test:8444", "tok-1", "AB:CD", "true")))
        SetupTaps.tap(home, "Disconnect")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppHost.idleUntil { SitLib.getServerStatus().state == ServerStatus.State.NOT_CONFIGURED })
        assertEquals(null, AgentSettings.getInstance().configFile)
        val shown = AppHost.screen(SetupTaps.restarted(), "Enter Management Console address")
        assertTrue(shown.toString(), shown.contains("Enter Management Console address"))
    }
}
