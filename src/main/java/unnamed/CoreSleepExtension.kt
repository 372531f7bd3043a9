/*
 * Drives a sleep and wake cycle for an attached core using wake-up alarms. After the UI closes, a
 * shutdown alarm fires 90 seconds later; if no downloads are active, it marks the core CAN_SLEEP
 * and arms a startup alarm one check interval ahead. The startup alarm's handler then marks the
 * core CAN_WORK and arms the next shutdown. sleepState records which alarm is pending, and recheck
 * compares it with the core's actual suspended status to add or drop alarms. attachCore must run
 * first, since it creates the AlarmManager and PendingIntents that every schedule and cancel call
 * uses.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.AlarmManagerCompat
import com.ralvovio.syncbase.core.DownCoreReceiver
import com.ralvovio.syncbase.core.StartCoreReceiver
import com.ralvovio.synccore.uSyncLib
import java.text.SimpleDateFormat
import java.util.Date

class CoreSleepExtension(private val settingsProvider: () -> Settings) : BaseCoreExtension() {

    /**
     * Snapshot of the sleep preferences; batterySavedSettings supplies the enabled flag and
     * percent limit that canStartup checks.
     */
    data class Settings(
        val enabled: Boolean,
        val checkInterval: PreferencesManager.CheckInterval,
        val chargingCheckInterval: PreferencesManager.CheckInterval,
        val batterySavedSettings: BatterySaverExtension.Settings
    )

    /**
     * Read once at construction and replaced only by the handlers for codes 54 and 96, so other
     * preference changes go unseen until one of those events arrives.
     */
    private var settings = settingsProvider()

    private val tag = LogUtils.makeTag("CoreSleepExtension")
    override fun getTag() = tag

    enum class SleepState {
        WAITING_SHUTDOWN,
        WAITING_STARTUP,
        NONE
    }

    companion object {
        /**
         * Codes subscribed in attachCore and removed in detachCore; each one has its own branch in
         * onEvent.
         */
        private val eventCodes = intArrayOf(13, 12, 62, 63, 75, 64, 11, 54, 96)
    }

    /////////////////////////////////////////////////////////
    // vars

    private var sleepState = SleepState.NONE
    /**
     * Set by initAlarms; a schedule or cancel call before attachCore would throw, because these
     * lateinit fields would still be unset.
     */
    private lateinit var alarmManager: AlarmManager
    private lateinit var piWakeUp: PendingIntent
    private lateinit var piShutDown: PendingIntent

    @SuppressLint("SimpleDateFormat")
    private val timeFormat = SimpleDateFormat("HH:mm:ss:SSS")

    ////////////////////////////////////////////////////////
    // helpers

    fun currentInterval() =
        if (BatteryMonitor.getInstance().batteryStatus.isCharging) settings.chargingCheckInterval
        else settings.checkInterval

    /**
     * Only active downloads block suspension; on false, the shutdown handler retries 90 seconds
     * later.
     */
    private fun canShutdown(): Boolean {
        Logger.log(tag, "checking if can shutdown..")
        if (uSyncLib.hasActiveDownloads()) {
            Logger.log(tag, "has active downloads")
            return false
        }
        Logger.log(tag, "can shutdown..")
        return true
    }

    private fun canStartup(): Boolean {
        Logger.log(tag, "checking if can startup..")

        val state = StateStore.getInstance().getState()
        if (!state.isNetworkAvailable) {
            Logger.log(tag, "no network (or mobile disabled)")
            return false
        }

        val status = BatteryMonitor.getInstance().batteryStatus
        val saver = settings.batterySavedSettings
        // Battery only vetoes startup when the device is not charging and the saver is on: with a
        // limit of 20, 15 percent on battery returns false, while 15 percent on a charger passes.
        if (!status.isCharging && saver.enabled && status.percent < saver.limit) {
            Logger.log(tag, "low battery: $status")
            return false
        }

        Logger.log(tag, "can startup")

        return true
    }

    fun initAlarms() {
        val ctx = SyncAppHolder.context
        alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val downIntent = Intent(ctx, DownCoreReceiver::class.java)
        val upIntent = Intent(ctx, StartCoreReceiver::class.java)

        // FLAG_IMMUTABLE exists from API 23, so older versions get no flags.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0

        // The cancel methods pass these same objects to AlarmManager.cancel, so they must stay the
        // ones used when scheduling.
        piWakeUp = PendingIntent.getBroadcast(ctx, 10, upIntent, flags)
        piShutDown = PendingIntent.getBroadcast(ctx, 20, downIntent, flags)
    }

    private fun scheduleAlarm(triggerTime: Long, intent: PendingIntent) {
        scheduleAlarm(triggerTime, intent, 0)
    }

    // on failure the alarm is retried after 500 ms, at most 3 more times
    private fun scheduleAlarm(triggerTime: Long, intent: PendingIntent, counter: Int) {
        // counter starts at 0, and every retry keeps the original absolute triggerTime instead of
        // recomputing it.
        if (counter > 3) return

        try {
            AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, triggerTime, intent)
        } catch (e: Throwable) {
            // The retry is posted to the main handler, so it runs later on the main thread instead
            // of recursing at once.
            SyncAppHolder.holder.mainHandler.postDelayed({
                scheduleAlarm(triggerTime, intent, counter + 1)
            }, 500)
        }
    }

    fun setSleepState(newState: SleepState) {
        Logger.log(tag, "sleepState: $sleepState -> $newState")
        sleepState = newState
    }

    fun cancelShutdownEvent() {
        Logger.log(tag, "cancelling shutdown event")

        // Clears only its own state, so cancelling the shutdown alarm leaves a pending
        // WAITING_STARTUP intact.
        if (sleepState == SleepState.WAITING_SHUTDOWN)
            setSleepState(SleepState.NONE)

        alarmManager.cancel(piShutDown)
    }

    fun cancelStartupEvent() {
        Logger.log(tag, "cancelling startup event")

        if (sleepState == SleepState.WAITING_STARTUP)
            setSleepState(SleepState.NONE)

        alarmManager.cancel(piWakeUp)
    }

    fun scheduleShutdown() {
        // Cancelling first keeps at most one shutdown alarm pending, and when none is set again
        // the state still ends at NONE.
        cancelShutdownEvent()

        Logger.log(tag, "setting shutdown event..")
        if (!shouldScheduleShutdown()) {
            Logger.log(tag, "cancel")
            setSleepState(SleepState.NONE)
            return
        }

        setSleepState(SleepState.WAITING_SHUTDOWN)

        // Shutdown fires a fixed 90 seconds after scheduling, whatever the check interval is.
        val delay = 90000L
        val triggerTime = System.currentTimeMillis() + delay
        scheduleAlarm(triggerTime, piShutDown)

        Logger.log(tag, "shutdown event set up after $delay ms at ${timeFormat.format(Date(triggerTime))}")
    }

    fun scheduleStartup() {
        cancelStartupEvent()

        Logger.log(tag, "setting startup event..")
        if (!shouldScheduleStartup()) {
            Logger.log(tag, "cancel")

            setSleepState(SleepState.NONE)
            return
        }

        setSleepState(SleepState.WAITING_STARTUP)

        // Minutes become milliseconds: a 30-minute interval gives 30 × 60 × 1000 = 1,800,000 ms.
        val delay = currentInterval().minutes * 60 * 1000
        val triggerTime = System.currentTimeMillis() + delay
        scheduleAlarm(triggerTime, piWakeUp)

        Logger.log(tag, "startup event set up after $delay ms at ${timeFormat.format(Date(triggerTime))}")
    }

    private fun shouldScheduleShutdown(): Boolean {
        val isBackground = AppForeground.getInstance().isInBackground
        val isSleepEnabled = settings.enabled
        val interval = currentInterval()

        // An Always interval keeps the core running, so no shutdown is planned for it.
        val result = isBackground && isSleepEnabled && interval != PreferencesManager.CheckInterval.Always
        Logger.log(tag,
            "check if app should setup shutdown event: " +
                    "(back: $isBackground, sleep: $isSleepEnabled, interval: $interval)")

        return result
    }

    private fun shouldScheduleStartup(): Boolean {
        val isBackground = AppForeground.getInstance().isInBackground
        val isSleepEnabled = settings.enabled
        val interval = currentInterval()
        val hasActiveFolders = true

        Logger.log(tag,
            "check if app should setup startup event: " +
                    "(back: $isBackground, sleep: $isSleepEnabled, hasActiveFolders:$hasActiveFolders " +
                    "interval: $interval)")

        // A Never interval means no periodic wake-up, so no startup alarm is set.
        return isBackground && isSleepEnabled && interval != PreferencesManager.CheckInterval.Never
    }

    /////////////// overriding

    override fun recheck() {
        super.recheck()
        // Does nothing until a core with a screen status is attached.
        val kCore = coreInterface ?: return
        val status = kCore.screen ?: return
        Logger.log(tag, "recheck.. core status: $status")

        val shouldStartup = shouldScheduleStartup()
        val shouldShutdown = shouldScheduleShutdown()

        // While the core is suspended, a startup alarm is added or removed to match shouldStartup.
        // If neither case applies and shutdown is no longer wanted, the core is released to
        // CAN_WORK and the startup alarm is cleared. For example, suspended with NONE, in the
        // foreground, gives both checks false and lands there. While the core runs, only the
        // shutdown alarm is adjusted.
        if (status.isSuspended) {
            // Core suspended
            if (sleepState != SleepState.WAITING_STARTUP && shouldStartup) {
                scheduleStartup()
            } else if (sleepState == SleepState.WAITING_STARTUP && !shouldStartup) {
                cancelStartupEvent()
            } else if (!shouldShutdown) {
                setWorkState(BaseCoreExtension.WorkState.CAN_WORK)
                setSleepState(SleepState.NONE)
                cancelStartupEvent()
            }
        } else {
            // core not suspended
            if (sleepState != SleepState.WAITING_SHUTDOWN && shouldShutdown) {
                scheduleShutdown()
            } else if (sleepState == SleepState.WAITING_SHUTDOWN && !shouldShutdown) {
                cancelShutdownEvent()
            }
        }
    }

    /**
     * initAlarms runs before subscribing, so the alarm fields exist when the first event arrives.
     */
    override fun attachCore(coreInterface: ScreenHost) {
        super.attachCore(coreInterface)
        initAlarms()
        EventDispatcher.getInstance().addListener(this, *eventCodes)
    }

    override fun detachCore() {
        super.detachCore()
        // Only stops listening; alarms already set stay with the AlarmManager.
        EventDispatcher.getInstance().removeListener(this, *eventCodes)
    }

    override fun onEvent(code: Int, vararg args: Any) {
        super.onEvent(code, *args)
        // While no core or screen status is attached, every event is ignored, including the
        // settings reloads for 54 and 96.
        val kCore = coreInterface ?: return
        val status = kCore.screen ?: return

        when (code) {

            // reload settings and recheck
            54 -> {
                settings = settingsProvider()
                recheck()
            }

            // reload settings only
            96 -> {
                settings = settingsProvider()
            }

            11 -> recheck()

            13 -> {
                Logger.log(tag, "ui closed")

                // Leaving the UI allows work and arms a shutdown 90 seconds later, if
                // shouldScheduleShutdown agrees.
                setWorkState(BaseCoreExtension.WorkState.CAN_WORK)
                scheduleShutdown()
            }

            12 -> {
                Logger.log(tag, "ui opened")

                // With the UI open the core must work, so both alarms are dropped and no sleep is
                // pending.
                setWorkState(BaseCoreExtension.WorkState.SHOULD_WORK)
                setSleepState(SleepState.NONE)
                cancelShutdownEvent()
                cancelStartupEvent()
            }

            62 -> {
                Logger.log(tag, "got \"shutdown core\" timer event")
                // Returning here leaves sleepState at WAITING_SHUTDOWN without arming a new alarm.
                if (AppForeground.getInstance().isInForeground) {
                    Logger.log(tag, "app is in foreground")
                    return
                }

                if (sleepState != SleepState.WAITING_SHUTDOWN)
                    Logger.log(tag, "illegal state: down core tick and sleepState=$sleepState")

                // A core that has not started cannot be put to sleep, so the shutdown is pushed
                // back another 90 seconds.
                if (!status.isStarted) {
                    scheduleShutdown()
                    return
                }

                if (status.isSuspended) {
                    Logger.log(tag, "core is already suspended")
                    return
                }

                if (!canShutdown()) {
                    Logger.log(tag, "can't shutdown now. rescheduling..")
                    scheduleShutdown()
                    return
                }

                // Success path: the core may sleep, and arming the startup alarm one interval
                // ahead moves sleepState to WAITING_STARTUP.
                setWorkState(BaseCoreExtension.WorkState.CAN_SLEEP)
                scheduleStartup()
            }

            63 -> {
                Logger.log(tag, "got \"start core\" timer event")

                if (!status.isStarted) {
                    Logger.log(tag, "core is not started")
                    return
                }

                if (AppForeground.getInstance().isInForeground) {
                    Logger.log(tag, "app is in foreground")
                    return
                }

                if (sleepState != SleepState.WAITING_STARTUP)
                    Logger.log(tag, "illegal state: down core tick and sleepState=$sleepState")

                // Without network, or with low battery, the wake-up is deferred by a full interval
                // and the core stays asleep.
                if (!canStartup()) {
                    Logger.log(tag, "can't startup now. rescheduling..")
                    scheduleStartup()
                    return
                }

                // The core may work again, and the next shutdown is armed 90 seconds out, which
                // closes the cycle.
                setWorkState(BaseCoreExtension.WorkState.CAN_WORK)
                scheduleShutdown()
            }

            75 -> {
                Logger.log(tag, "got \"sleep now\" user event")

                if (!status.isStarted) {
                    Logger.log(tag, "core is not started")
                    return
                }

                if (AppForeground.getInstance().isInForeground) {
                    Logger.log(tag, "app is in foreground")
                    return
                }

                if (!status.isSuspended) {
                    // Forced sleep drops the pending shutdown, so only the wake-up alarm remains,
                    // and only if shouldScheduleStartup allows it.
                    setWorkState(BaseCoreExtension.WorkState.SHOULD_SLEEP)

                    cancelShutdownEvent()
                    scheduleStartup()
                } else {
                    Logger.log(tag, "illegal action: core is suspended")
                }
            }

            64 -> {
                Logger.log(tag, "got \"sync now\" user event")

                if (!status.isStarted) {
                    Logger.log(tag, "core is not started")
                    return
                }

                if (AppForeground.getInstance().isInForeground) {
                    Logger.log(tag, "app is in foreground")
                    return
                }

                if (status.isSuspended) {
                    // A start is forced only when canStartup passes; the next shutdown is then
                    // armed as in a normal wake-up.
                    if (canStartup()) {
                        setWorkState(BaseCoreExtension.WorkState.SHOULD_WORK)

                        cancelStartupEvent()
                        scheduleShutdown()
                    } else {
                        Logger.log(tag, "no reason to force start")
                    }

                } else {
                    Logger.log(tag, "illegal action: core is not suspended")
                }
            }
        }
    }
}
