package unnamed

abstract class Preferences {
	
	internal abstract fun asMap(): Map<Key<*>, Any>
	abstract operator fun <T> get(key: Key<T>): T
	
	/**
	 * Key for a preferences value.
	 */
	class Key<T>(val name: String) {
		/**
		 * Keys match by name only, whatever their type parameter.
		 */
		override fun equals(other: Any?) =
			other is Key<*> && name == other.name
		
		override fun hashCode() =
			name.hashCode()
		
		/**
		 * Returns [name].
		 */
		override fun toString() = name
	}
	
	/**
	 * A key-value pair of an element of [Preferences].
	 */
	class KeyValue<T> {
		var key: Key<T>? = null
			private set
		var value: T? = null
			private set
	}
	
	/**
	 * Both copy asMap() into a new map and differ only in the flag they pass.
	 */
	fun toMutable(): MutablePreferences {
		return MutablePreferences(asMap().toMutableMap(), false)
	}
	
	fun toImmutable(): Preferences {
		return MutablePreferences(asMap().toMutableMap(), true)
	}
}
