/*
 * Attribute holder that starts with a copy of initialExtras' entries and is then written through
 * putExtra.
 */
package unnamed

class MutableExtras(initialExtras : AttributeHolder = AttributeHolder.Empty) : AttributeHolder() {
	init {
		attributes.putAll(initialExtras.attributes)
	}
	
	fun <T> putExtra(key: AttributeHolder.Key<T>, value: T) {
		attributes[key] = value
	}
}
