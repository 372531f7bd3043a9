/*
 * Describes a notification: its channel, name, ongoing flag and per-priority text, a context-based
 * availability check and setup, and building the Notification itself.
 */
package unnamed

import android.app.Notification
import android.content.Context

interface NotificationSpec {
    enum class Priority {
        MIN,
        NORMAL
    }

    fun buildNotification(): Notification
    fun getTextFor(priority: Priority): String?
    val channelId: String?
    val name: String?
    fun isAvailable(context: Context): Boolean
    fun initialize(context: Context)
    val isOngoing: Boolean
}
