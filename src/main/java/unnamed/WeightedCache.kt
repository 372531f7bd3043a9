package unnamed

/**
 * Keeps values until their total weight passes maxWeight, then drops the oldest ones (least
 * recently used with accessOrder) that shouldEvict allows.
 */
abstract class WeightedCache<K, V>(private val maxWeight: Int, accessOrder: Boolean) {
    private val map = LinkedHashMap<K, V>(16, 0.75f, accessOrder)

    abstract fun weigh(key: K, value: V): Int

    open fun shouldEvict(entry: MutableMap.MutableEntry<K, V>): Boolean = true

    @Synchronized
    fun get(key: K): V? = map[key]

    @Synchronized
    fun remove(key: K): V? = map.remove(key)

    /** The most recently added (or, with accessOrder, used) key. */
    @Synchronized
    fun lastKey(): K? = map.keys.lastOrNull()

    /** The value held for key; otherwise value, which is then kept. */
    @Synchronized
    fun obtain(key: K, value: V): V {
        map[key]?.let { return it }
        map[key] = value
        var weight = map.entries.sumOf { weigh(it.key, it.value) }
        val iterator = map.entries.iterator()
        while (weight > maxWeight && iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key != key && shouldEvict(entry)) {
                weight -= weigh(entry.key, entry.value)
                iterator.remove()
            }
        }
        return value
    }
}
