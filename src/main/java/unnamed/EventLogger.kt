/*
 * Declares one callback that logs a table event with four integers and extra values.
 */
package unnamed

interface EventLogger {
    fun log(event: TableEventType, first: Int, second: Int, third: Int, fourth: Int, vararg values: Any?)
}
