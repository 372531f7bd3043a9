/*
 * Keeps a value with its expected hash, and checkUnmutated throws if that hash no longer matches.
 */
package unnamed

class ImmutableValue<T>(val value: T, private val hash: Int) : DataStoreEntry<T>() {
	fun checkUnmutated() {
		if ((value?.hashCode() ?: 0) != hash) {
			throw IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.")
		}
	}
}
