/*
 * Starts an agent configured with a test address, waits until the holder's store is ready and
 * running, then launches the home and checks for its empty transfer list and its event log entry.
 */
package com.ralvovio.connect.agent

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ComponentHolder

@RunWith(RobolectricTestRunner::class)
class HomeStartTest {
    @Test
    fun configuredAgentRunsTheCoreAndOpensTheHome() {
        AppHost.startConfiguredAgent("mc.test:8444")
        val status = ComponentHolder.getInstance().store
        assertTrue(AppHost.idleUntil { status.isReady() })
        assertTrue(status.isRunning())
        val shown = AppHost.screen(AppHost.launch(), "No transfers")
        assertTrue(shown.toString(), shown.contains("No transfers") && shown.contains("View event log"))
    }
}
