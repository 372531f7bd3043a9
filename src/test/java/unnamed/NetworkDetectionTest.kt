/*
 * A single Robolectric test that starts the agent and reads the core's network state back by key.
 * It first checks the Wi-Fi address and name, then no network. It waits on the looper through
 * AppHost.idleUntil before each check.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.ralvovio.connect.agent.AppHost
import java.net.InetAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

/** The device's network reaches the core: the Wi-Fi (address, name) when it loads, then the loss. */
@RunWith(RobolectricTestRunner::class)
class NetworkDetectionTest {
    @Test
    @Suppress("DEPRECATION")
    fun wifiThenNoNetworkReachTheCore() {
        val app = RuntimeEnvironment.getApplication()
        // The shadow sets the SSID and address on a WifiInfo that the shadowed WifiManager then
        // returns.
        val wifi = ShadowWifiInfo.newInstance().apply {
            shadowOf(this).setSSID("office"); shadowOf(this).setInetAddress(InetAddress.getByName("192.168.1.20")) }
        // Installed before the agent starts, so the first network report already sees it.
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifi)
        AppHost.startConfiguredAgent("mc.test:8444")
        // idleUntil returns whether the condition became true, so the assertion fails if the core
        // never reports wifi.
        assertTrue(AppHost.idleUntil { AppHost.engine("network") == "wifi" })
        assertEquals("192.168.1.20", AppHost.engine("networkIp"))
        // Compared with what WifiInfo.getSSID returns rather than with the raw name, so the test
        // does not depend on how the platform formats it.
        assertEquals(WifiInfo::class.java.cast(wifi).ssid, AppHost.engine("networkSsid"))

        // A null active network, announced by the connectivity broadcast, should drive the core's
        // state to none.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertTrue(AppHost.idleUntil { AppHost.engine("network") == "none" })
    }
}
