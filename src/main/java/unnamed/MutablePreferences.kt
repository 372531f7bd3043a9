/*
 * Holds preferences in a map, insertion-ordered by default, which asMap returns directly. putAll
 * writes into that map.
 */
package unnamed

/**
 * The mutable Preferences that Preferences.toMutable/toImmutable, ParamsFactory and edit use.
 */
class MutablePreferences(
    private val map: MutableMap<Preferences.Key<*>, Any> = LinkedHashMap(),
    val frozen: Boolean
) : Preferences() {
    override fun asMap(): Map<Preferences.Key<*>, Any> = map

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: Preferences.Key<T>): T = map[key] as T

    fun putAll(vararg pairs: Preferences.KeyValue<*>) {
        // A later pair overwrites an earlier value under the same key; a null key or value throws
        // at !!.
        pairs.forEach { map[it.key!!] = it.value!! }
    }
}
