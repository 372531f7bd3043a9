package com.ralvovio.stubs

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.ralvovio.connect.agent.AppHost
import com.ralvovio.connect.agent.SettingsUi
import com.ralvovio.syncbase.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** In the stand-in's package: what reached the engine's SendFeedback is read from its state. */
@RunWith(RobolectricTestRunner::class)
class ReportIssueScreenTest {
    @Test
    fun aReportFromSendFeedbackReachesTheCoreWithItsTextAndLogs() {
        val a = SettingsUi.startAndOpenSettings()
        SettingsUi.tap(a, "Send feedback")
        val fields = SettingsUi.find(a.window.decorView, EditText::class.java)
        fields.first { it.hint == "Your email" }.setText("user@example.com")
        fields.first { it.hint == "Describe the issue" }.setText("Transfers stop at night")
        SettingsUi.tap(a, "What kind of issue?")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.apply { performItemClick(getChildAt(1), 1, 1) }
        AppHost.idleUntil { true }
        assertTrue(AppHost.texts(a.window.decorView).contains("Question"))

        SettingsUi.find(a.window.decorView, Toolbar::class.java).last { it.menu.findItem(R.id.send) != null }
            .menu.performIdentifierAction(R.id.send, 0)
        AppHost.idleUntil { true }
        // logs are offered: the user adds them
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppHost.idleUntil { synchronized(SyncEngine.lock) { SyncEngine.feedback.isNotEmpty() } })
        val sent = synchronized(SyncEngine.lock) { SyncEngine.feedback.single() }
        assertTrue(sent, "user@example.com" in sent && "Transfers stop at night" in sent && "Issue kind: 1" in sent && ".sync" in sent)
        // the progress reaches the screen, which closes when the report is sent
        assertTrue(AppHost.idleUntil { SettingsUi.find(a.window.decorView, EditText::class.java).none { it.hint == "Describe the issue" } })
    }
}
