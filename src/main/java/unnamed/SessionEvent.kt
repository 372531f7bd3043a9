/*
 * Immutable value pairing an event type with session and application data.
 */
package unnamed

data class SessionEvent(val eventType: EventType,
                        val sessionData: SessionData,
                        val applicationInfo: ApplicationInfo
)
