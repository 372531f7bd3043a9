/*
 * Starts the agent with an address the core cannot use, waits until the core has stopped with a
 * code other than CODE_NONE, then checks that a fresh launch shows the failure screen.
 */
package com.ralvovio.connect.agent

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ComponentHolder
import unnamed.CoreStatus

@RunWith(RobolectricTestRunner::class)
class StartFailureTest {
    @Test
    fun coreThatFailsToStartShowsTheStartFailureScreen() {
        AppHost.startConfiguredAgent("not an address")
        val status = ComponentHolder.getInstance().store
        assertTrue(AppHost.idleUntil { status.isStopped() && status.code() != CoreStatus.CODE_NONE })
        val shown = AppHost.screen(AppHost.launch(), "Something went wrong")
        // Uses any with in, so the heading may sit inside a longer text.
        assertTrue(shown.toString(), shown.any { "Something went wrong" in it })
    }
}
