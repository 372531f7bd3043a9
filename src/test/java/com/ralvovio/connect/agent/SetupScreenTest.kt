/*
 * Launches the app with no management address stored and checks that the first screen asks for
 * one.
 */
package com.ralvovio.connect.agent

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SetupScreenTest {
    @Test
    fun unconfiguredAgentOpensTheSetupScreen() {
        val shown = AppHost.screen(AppHost.launch(), "Enter Management Console address")
        // The shown texts form the failure message, so a mismatch reports what the screen had.
        assertTrue(shown.toString(), shown.contains("Enter Management Console address"))
    }
}
