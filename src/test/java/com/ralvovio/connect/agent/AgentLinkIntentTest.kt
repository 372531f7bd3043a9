package com.ralvovio.connect.agent

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import unnamed.AgentSettings
import unnamed.ComponentHolder
import unnamed.IntervalTypes

@RunWith(RobolectricTestRunner::class)
class AgentLinkIntentTest {
    private fun link(query: String) = Intent(Intent.ACTION_VIEW, Uri.parse("rslagent://config?$query"))

    @Test
    fun agentLinkOpensTheConfigPreviewAndApplies() {
        // an agent that runs on an address it was given (its user answered the home's storage prompt before) is sent links
        IntervalTypes.putBoolean("is_first_ask_for_storage", false)
        AppHost.startConfiguredAgent("mc.old.test:8444")
        // The agent's store must be ready before any link is opened.
        assertTrue(AppHost.idleUntil { ComponentHolder.getInstance().store.isReady() })
        // a link without a console address: previewed, refused on Apply with the engine's reason
        val controller = AppHost.controller(link("bootstrapToken=no-address"))
        val activity = controller.get()
        AppHost.screen(activity, "no-address")
        SetupTaps.tap(activity, "Apply")
        assertTrue(AppHost.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val refused = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text
        assertTrue(refused.toString(), "managementServerAddress" in refused)
        assertEquals(null, AgentSettings.getInstance().configFile)
        ShadowDialog.getLatestDialog().dismiss()

        // a link shared as the ClipData's URI, with tags
        controller.newIntent(Intent(Intent.ACTION_SEND).apply {
            // tags[team]=ops is read as one tag, "team" with the value "ops", and the preview must
            // show both texts.
            clipData = ClipData.newRawUri("", link("managementServerAddress=mc.link.test:8444&disableCertCheck=true&tags[team]=ops").data)
        })
        val preview = AppHost.screen(activity, "mc.link.test:8444")
        assertTrue(preview.toString(), preview.containsAll(listOf("mc.link.test:8444", "team", "ops")))
        SetupTaps.tap(activity, "Apply")
        // Waits first for the new address to reach the core's server status, then for the store to
        // be ready again.
        assertTrue(AppHost.idleUntil { SitLib.getServerStatus().sitConfig.managementServerAddress == "mc.link.test:8444" })
        assertTrue(AppHost.idleUntil { ComponentHolder.getInstance().store.isReady() })
    }
}
