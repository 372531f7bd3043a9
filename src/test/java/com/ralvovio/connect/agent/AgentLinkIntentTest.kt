package com.ralvovio.connect.agent

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AgentSettings
import unnamed.ComponentHolder

@RunWith(RobolectricTestRunner::class)
class AgentLinkIntentTest {
    @Test
    fun agentLinkOpensTheConfigPreviewAndApplies() {
        AppHost.connectWifi()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("rslagent://config?managementServerAddress=mc.link.test:8444&disableCertCheck=true"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        val preview = AppHost.screen(activity, "mc.link.test:8444")
        assertTrue(preview.toString(), preview.contains("mc.link.test:8444"))

        SetupTaps.tap(activity, "Apply")
        assertTrue(AppHost.idleUntil { AgentSettings.getInstance().configFile != null })
        SetupTaps.restarted()
        assertTrue(AppHost.idleUntil { ComponentHolder.getInstance().store.isReady() })
        assertEquals("mc.link.test:8444", SitLib.getServerStatus().sitConfig.managementServerAddress)
    }
}
