package unnamed

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.ralvovio.connect.agent.AppHost
import com.ralvovio.syncbase.core.DownCoreReceiver
import com.ralvovio.syncbase.core.StartCoreReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Auto-sleep: the app in the background sleeps the core on its shutdown alarm and wakes it on its startup alarm when it has a network; the notification's Sleep now and Sync now do so at once. */
@RunWith(RobolectricTestRunner::class)
class CoreSleepTest {
    private fun fireNextAlarm(receiver: Class<*>) {
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(receiver.name, shadowOf(alarm.operation).savedIntent.component?.className)
        alarms.fireAlarm(alarm)
    }

    @Test
    fun backgroundAppSleepsOnTheShutdownAlarmAndWakesOnTheStartupAlarm() {
        AppHost.startConfiguredAgent("mc.test:8444")
        val status = ComponentHolder.getInstance().store
        assertTrue(AppHost.idleUntil { status.isReady() })
        val activity = AppHost.controller()
        activity.pause().stop()

        fireNextAlarm(DownCoreReceiver::class.java)
        assertTrue(AppHost.idleUntil { AppHost.engine("suspended") == true })
        assertTrue(status.isSuspended())

        // with the network lost the startup alarm leaves the core asleep; it wakes on the next one once the network is back
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        fireNextAlarm(StartCoreReceiver::class.java)
        assertTrue(AppHost.idleUntil { true } && status.isSuspended())
        AppHost.connectWifi()
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        fireNextAlarm(StartCoreReceiver::class.java)
        assertTrue(AppHost.idleUntil { AppHost.engine("suspended") == false })
        assertTrue(!status.isSuspended())

        // the notification's actions: Sleep now suspends the core at once, Sync now wakes it
        val actions = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(3586).actions
        assertEquals(listOf("Sync now", "Sleep now", "Exit"), actions.map { it.title.toString() })
        actions[1].actionIntent.send()
        assertTrue(AppHost.idleUntil { AppHost.engine("suspended") == true && status.isSuspended() })
        actions[0].actionIntent.send()
        assertTrue(AppHost.idleUntil { AppHost.engine("suspended") == false && !status.isSuspended() })
    }
}
