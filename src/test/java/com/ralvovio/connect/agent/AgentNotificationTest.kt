/*
 * Feeds the agent a server state through a temporary JSON file named by the console.input system
 * property. It checks that the foreground notification's title follows that state:
 * PENDING_APPROVAL shows "Pending approval", and rewriting the file to CONNECTED changes it to
 * "Idle". After that, the notification's channel must exist.
 */
package com.ralvovio.connect.agent

import android.app.Notification
import android.app.NotificationManager
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentHolder

@RunWith(RobolectricTestRunner::class)
class AgentNotificationTest {
    @Test
    fun foregroundNotificationFollowsTheServerStatus() {
        val console = File.createTempFile("console", ".json")
        console.writeText("""{"agent": {"state": "PENDING_APPROVAL"}}""")
        System.setProperty("console.input", console.path)
        AppHost.startConfiguredAgent("mc.test:8444")
        assertTrue(AppHost.idleUntil { ComponentHolder.getInstance().store.isReady() })
        val system = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)!!
        val manager = shadowOf(system)
        // Reads the title of notification 3586 on each call, or null while none is posted, so
        // idleUntil can poll it.
        fun shown(): String? = manager.getNotification(3586)?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        assertTrue(shown().toString(), AppHost.idleUntil { shown() == "Pending approval" })
        // the administrator approves the agent
        console.writeText("""{"agent": {"state": "CONNECTED"}}""")
        assertTrue(shown().toString(), AppHost.idleUntil { shown() == "Idle" })
        assertTrue(system.getNotificationChannel(manager.getNotification(3586).channelId) != null)
    }
}
