/*
 * Checks the interval choices of CheckInterval and the stored battery saver and sleep settings.
 * availableIntervals offers Always only when passed true and Never only when passed false. The
 * battery saver level accepts 35, rejects 0 and 101, and keeps its last accepted value.
 */
package unnamed

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.PreferencesManager.CheckInterval

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdvancedSettingsTest {
    /**
     * A BaseApplication with attachBaseContext opened up, so SyncAppHolder gets a real context;
     * because createAppComponent throws, nothing in these tests may need components.
     */
    class App : BaseApplication() {
        override fun createAppComponent(): AppComponents = throw UnsupportedOperationException()
        fun attach(base: Context) = attachBaseContext(base)
    }

    @Test
    fun intervalPickerOffersAlwaysOnlyWhileCharging() {
        assertEquals(listOf(CheckInterval.Always, CheckInterval.Default, CheckInterval.Long), CheckInterval.availableIntervals(true))
        assertEquals(listOf(CheckInterval.Default, CheckInterval.Long, CheckInterval.Never), CheckInterval.availableIntervals(false))
        // The labels show the default as 15 minutes and Long as 1 hour.
        assertEquals(listOf("15 minutes", "1 hour", "Never"), CheckInterval.availableIntervals(false).map { it.toString() })
    }

    @Test
    fun batterySaverStoresLevelsOneToHundredOnly() {
        SyncAppHolder.init(App().apply { attach(RuntimeEnvironment.getApplication()) })
        BatterySaverHolder.isEnabled = true
        BatterySaverHolder.level = 35
        assertEquals(BatterySaverExtension.Settings(true, 35), BatterySaverHolder.statusProvider())
        assertFalse(runCatching { BatterySaverHolder.level = 0 }.isSuccess)
        assertFalse(runCatching { BatterySaverHolder.level = 101 }.isSuccess)
        assertEquals(35, BatterySaverHolder.level)
        BatterySaverHolder.isEnabled = false
        assertFalse(BatterySaverHolder.isEnabled)
        // The value of Always, stored as the charging interval, reads back as Always through the
        // status provider.
        SleepCheckHolder.SleepPreferences.checkIntervalCharging = CheckInterval.Always.value
        assertTrue(SleepCheckHolder.statusProvider().chargingCheckInterval == CheckInterval.Always)
    }
}
