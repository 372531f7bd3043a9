/*
 * Exposes FallbackTaskBase as an open class others can subclass.
 */
package unnamed

open class FallbackTask : FallbackTaskBase()
