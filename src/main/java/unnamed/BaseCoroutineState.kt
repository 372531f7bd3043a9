/*
 * An open subclass of FallbackTask that adds no members.
 */
package unnamed

open class BaseCoroutineState : FallbackTask()
