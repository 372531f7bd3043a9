package unnamed

import com.ralvovio.connect.agent.AppHost
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A run leaves its log lines in .sync/sync_ui.log; a crash is logged there and recorded for the crash-report service. */
@RunWith(RobolectricTestRunner::class)
class UiLogTest {
    @Test
    fun runWritesTheUiLogAndACrashIsReported() {
        AppHost.screen(AppHost.launch(), "Enter Management Console address")
        val log = File(RSyncUtils.getAppDataDir(), ".sync/sync_ui.log")
        // timestamped lines, e.g. "2026-12-16 23:30:13.702 I/RSync_CoreBase ui opened"
        assertTrue(log.readText(), log.readLines().any { it[0].isDigit() && it.endsWith("I/RSync_CoreBase ui opened") })

        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("crash in test"))
        assertTrue(FirebaseCrashlytics.getInstance().recordedExceptions.any { it.message == "crash in test" })
        assertTrue(log.readText().contains("[uncaughtException]"))
    }
}
