/*
 * Callback interface through which a SessionEvent is handed to onEvent.
 */
package unnamed

interface EventListener {
	fun onEvent(event: SessionEvent)
}
