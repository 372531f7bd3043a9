package unnamed

import android.app.AlarmManager
import android.content.Context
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

/** Auto-sleep: the app in the background sleeps the core on its shutdown alarm and wakes it on its startup alarm. */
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

        fireNextAlarm(StartCoreReceiver::class.java)
        assertTrue(AppHost.idleUntil { AppHost.engine("suspended") == false })
        assertTrue(!status.isSuspended())
    }
}
