package com.ralvovio.stubs

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.ralvovio.connect.agent.AppHost
import com.ralvovio.connect.agent.MainActivity
import com.ralvovio.connect.agent.SettingsUi
import com.ralvovio.synccore.uSyncLib
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWifiInfo
import com.ralvovio.syncbase.ui.fragment.PowerUserPreferencesFragment
import unnamed.BaseFragment
import unnamed.ComponentHolder
import unnamed.EventDispatcher
import unnamed.IntervalTypes
import unnamed.ProxyManager
import unnamed.RecordInfo

/** In the stand-in's package: the proxy that reached the engine is read from its state. */
@RunWith(RobolectricTestRunner::class)
class NetworkSettingsScreenTest {
    private fun enterPort(a: MainActivity, port: String) {
        // the port row's section is built hidden on the agent's network screen; its row still answers taps
        SettingsUi.tap(a, "Listening port", hidden = true)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        SettingsUi.find(dialog.window!!.decorView, EditText::class.java).single().setText(port)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idleUntil { true }
    }

    @Test
    fun networkSettingsAndPowerUserPreferencesReachTheCore() {
        // location permission granted and location off: the SSID row asks for location until it is turned on
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifi = ShadowWifiInfo.newInstance().apply { shadowOf(this).setSSID("office") }
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)
        fun location(on: Boolean) {
            shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(on)
            app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION)) // as the system sends it on the switch
        }
        location(false)
        val a = SettingsUi.startAndOpenSettings()
        SettingsUi.tap(a, "Network")
        assertTrue(AppHost.screen(a, "Turn on location").any { "Turn on location" in it })
        location(true)
        assertTrue(AppHost.screen(a, wifi.ssid).let { wifi.ssid in it && it.none { "Turn on location" in it } })
        SettingsUi.switchOf(a, "Use mobile data").performClick()
        assertFalse(IntervalTypes.isMobileAllowed())

        val port = uSyncLib.getListeningPort()
        enterPort(a, "70000")
        assertEquals(port, uSyncLib.getListeningPort())
        // the engine asks for the restart that the new port needs: the core stops and starts again
        val shutdowns = mutableListOf<Any?>()
        EventDispatcher.getInstance().addListener(EventDispatcher.EventListener { _, args -> shutdowns.add(args[0]) }, 1)
        enterPort(a, "8888")
        val status = ComponentHolder.getInstance().store
        assertTrue(AppHost.idleUntil { uSyncLib.getListeningPort() == 8888 && shutdowns == listOf(0) && status.isReady() })
        assertFalse(uSyncLib.isRestartPending())
        // through the restart the agent stays set to run: the activity stays open, uncovered, on the Network screen
        assertFalse(a.isFinishing)
        assertEquals(android.view.View.GONE, a.progressView.visibility)
        assertTrue(AppHost.screen(a, "Use mobile data").contains("Use mobile data"))
        SettingsUi.text(a, "8888", hidden = true) // the (hidden) port row shows the new port

        SettingsUi.find(a.window.decorView, com.ralvovio.syncbase.ui.common.SyncSwitch::class.java, hidden = true).last().performClick()
        assertTrue(AppHost.idleUntil { !uSyncLib.getUseUPnP() })
        // the proxy of this network, from the editor behind the (hidden) proxy row, is applied in the core
        SettingsUi.openRow(a, "Proxy", hidden = true)
        SettingsUi.tap(a, "Type")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.apply { performItemClick(getChildAt(1), 1, 1) }
        val fields = SettingsUi.find(a.window.decorView, EditText::class.java)
        fields.first { it.hint == "Server" }.setText("proxy.example.com")
        fields.first { it.hint == "Port" }.setText("3128")
        SettingsUi.tap(a, "Save")
        assertTrue(AppHost.idleUntil { synchronized(SyncEngine.lock) { SyncEngine.proxy } == "3 proxy.example.com:3128" })
        // an open Proxies screen follows a network change: a proxy stored meanwhile shows
        SettingsUi.tap(a, "Manage proxies", hidden = true)
        ProxyManager.getInstance().addProxy(RecordInfo(-2, 3, "mobile.example.com", 8080, false, "", ""))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertTrue(AppHost.screen(a, "mobile.example.com").any { "mobile.example.com" in it })
        SettingsUi.back(a)
        SettingsUi.back(a)
        assertTrue(AppHost.screen(a, "Mobile data disabled").contains("Mobile data disabled"))

        // power-user preferences: the settings table leaves out its hidden section, so the row's own call opens it;
        // a tap flips a yes/no preference in the core
        a.showInContainer(PowerUserPreferencesFragment(), null, BaseFragment.FragmentPlacement.FULLSCREEN)
        SettingsUi.tap(a, "use_upnp")
        assertTrue(AppHost.idleUntil { uSyncLib.getUseUPnP() })
        SettingsUi.tap(a, "debug_logs")
        assertEquals("true", uSyncLib.getPowerUserPreferences().first { it.name == "debug_logs" }.value)
        // the list shows the core's new value (and the screen's preferences are then the current ones)
        assertTrue(AppHost.idleUntil { (SettingsUi.text(a, "debug_logs").parent as PowerUserPreferencesFragment.PUPCell).toggle.isChecked })
        // reset all restores the defaults
        SettingsUi.find(a.window.decorView, Toolbar::class.java).last { it.menu.findItem(com.ralvovio.syncbase.R.id.reset_all) != null }
            .menu.performIdentifierAction(com.ralvovio.syncbase.R.id.reset_all, 0)
        assertTrue(AppHost.idleUntil { uSyncLib.getPowerUserPreferences().all { it.isDefault } })
        // Stop agent still closes the activity
        SettingsUi.back(a)
        SettingsUi.tap(a, "Stop agent")
        assertTrue(AppHost.idleUntil { status.isStopped() && a.isFinishing })
        assertNotEquals(0, port)
    }
}
