/*
 * Drives BatterySaverHolder with sticky battery-changed broadcasts once the agent is ready. Each
 * step waits until the engine's suspended flag and the core status agree.
 */
package unnamed

import android.content.Intent
import android.os.BatteryManager
import com.ralvovio.connect.agent.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Battery saver: unplugged below its level the background core suspends; plugged in it resumes. */
@RunWith(RobolectricTestRunner::class)
class BatterySaverTest {
    /**
     * Scale 100 makes the level a percent, so 15 of 100 is 15%.
     */
    private fun battery(status: Int, level: Int) = RuntimeEnvironment.getApplication().sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100))

    @Test
    fun unpluggedBelowTheLevelSuspendsAndPluggedInResumes() {
        AppHost.startConfiguredAgent("mc.test:8444")
        val status = ComponentHolder.getInstance().store
        assertTrue(AppHost.idleUntil { status.isReady() })
        BatterySaverHolder.isEnabled = true // as its settings screen sets it
        BatterySaverHolder.level = 20

        // Discharging at 15, under the level of 20, suspends the core; charging at 16, still under
        // 20, resumes it, so charging alone is enough.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 15)
        assertTrue(AppHost.idleUntil { AppHost.engine("suspended") == true && status.isSuspended() })
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 16)
        assertTrue(AppHost.idleUntil { AppHost.engine("suspended") == false && !status.isSuspended() })
    }
}
