/*
 * Holds a mutable map from typed Key objects to values; Empty is one shared instance.
 */
package unnamed

abstract class AttributeHolder {
	interface Key<T>

	val attributes: MutableMap<Key<*>, Any?> = mutableMapOf()

	object Empty : AttributeHolder()
}
