/*
 * Wraps a StatusItem and uses its code, widened to Long, as the identifier.
 */
package unnamed

class NotificationItem(val notification: StatusItem) : Identifiable {
    override val identifier: Long
        get() = notification.code.toLong()
}
