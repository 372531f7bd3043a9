/*
 * Callback contract for typed table events and for request results.
 */
package unnamed

interface EventHandler {

    fun handleEvent(event: TableEventType, eventType: Int, id: Int, vararg payload: Any)

    fun handleResult(requestCode: Int, resultCode: Int)
}
