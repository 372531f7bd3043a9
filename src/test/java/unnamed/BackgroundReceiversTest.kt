package unnamed

import android.content.Intent
import android.net.Uri
import com.ralvovio.connect.agent.AppHost
import com.ralvovio.connect.agent.MainActivity
import com.ralvovio.syncbase.ExitReceiver
import com.ralvovio.syncbase.MediaStorageReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The manifest's receivers: boot starts the configured core, media mounts say 87, exit stops the core, restart starts it. */
@RunWith(RobolectricTestRunner::class)
class BackgroundReceiversTest {
    @Test
    fun bootMediaExitAndRestartIntentsDriveTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val events = mutableListOf<Int>()
        EventDispatcher.getInstance().addListener(EventDispatcher.EventListener { code, _ -> events.add(code) }, 87)
        AppHost.connectWifi()
        AgentSettings.getInstance().serverAddressString = "mc.test:8444"
        val status = ComponentHolder.getInstance().store

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        assertTrue(AppHost.idleUntil { status.isReady() })
        // addressed to the receiver: Robolectric registers manifest receivers without their <data> schemes
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")).setClass(app, MediaStorageReceiver::class.java))
        AppHost.idleUntil { events.isNotEmpty() }
        assertEquals(listOf(87), events)
        app.sendBroadcast(Intent(app, ExitReceiver::class.java))
        assertTrue(AppHost.idleUntil { status.isStopped() && AppHost.engine("started") == false })

        // one restart broadcast, for the app's registration (Robolectric hands an explicit one, as the agent service sends
        // when destroyed, to every registration of the class, which a device doesn't)
        app.sendBroadcast(Intent("com.ralvovio.connect.agent.start"))
        assertTrue(AppHost.idleUntil { status.isReady() })
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
