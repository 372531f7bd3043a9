/*
 * Fills the Send feedback form and sends it twice, first with no network and then with the
 * networks restored, checking the report that reaches the engine. The send lambda presses the
 * toolbar's send item and accepts the dialog that offers logs. When offline, the failure dialog
 * must show and no progress dialog may stay open, and the user closes that dialog before the
 * networks are put back. The second send must leave exactly one entry in SyncEngine.feedback,
 * which is read under SyncEngine.lock.
 */
package com.ralvovio.stubs

import android.app.ProgressDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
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
import org.robolectric.Shadows.shadowOf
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
        // Picking the list's second item, index 1, sets the kind to Question, and the report then
        // carries it as Issue kind: 1.
        SettingsUi.tap(a, "What kind of issue?")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.apply { performItemClick(getChildAt(1), 1, 1) }
        AppHost.idleUntil { true }
        assertTrue(AppHost.texts(a.window.decorView).contains("Question"))

        val send = {
            SettingsUi.find(a.window.decorView, Toolbar::class.java).last { it.menu.findItem(R.id.send) != null }
                .menu.performIdentifierAction(R.id.send, 0)
            AppHost.idleUntil { true }
            // logs are offered: the user adds them
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // offline the send fails: the progress closes and the failure shows
        val connectivity = a.getSystemService(ConnectivityManager::class.java)!!
        // Each network and its info are saved before clearing, so the same ones can be added back
        // for the second send.
        val networks = connectivity.allNetworks.associateWith { connectivity.getNetworkInfo(it) }
        shadowOf(connectivity).clearAllNetworks()
        send()
        // A dialog counts only while it is showing and holds the failure text; the lambda is
        // called again after the wait to press its button.
        val failure = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && "Failed to send feedback" in AppHost.texts(it.window!!.decorView) } }
        assertTrue(AppHost.idleUntil { failure() != null })
        assertTrue(ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing })
        failure()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        networks.forEach { (network, info) -> shadowOf(connectivity).addNetwork(network, info) }
        send()
        assertTrue(AppHost.idleUntil { synchronized(SyncEngine.lock) { SyncEngine.feedback.isNotEmpty() } })
        val sent = synchronized(SyncEngine.lock) { SyncEngine.feedback.single() }
        // The entry must hold the email, the description, the kind code and the text .sync.
        assertTrue(sent, "user@example.com" in sent && "Transfers stop at night" in sent && "Issue kind: 1" in sent && ".sync" in sent)
        // the progress reaches the screen, which closes when the report is sent
        assertTrue(AppHost.idleUntil { SettingsUi.find(a.window.decorView, EditText::class.java).none { it.hint == "Describe the issue" } })
    }
}
