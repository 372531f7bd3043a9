/*
 * Declares an open subclass of CollectionUtils with no members of its own.
 */
package unnamed

public open class LifecycleBase : CollectionUtils() {
}
