/*
 * Caches request results keyed by request id and weighs each result by its entry count.
 */
package unnamed

class RequestCache<I : SearchRequestId, R : EntryCollection<*, *, *>>(maxAwaitingEntries: Int) :
    WeightedCache<I, R>(maxAwaitingEntries, true) {
    /**
     * Only collections that have no listeners may be evicted, so results still being observed stay
     * cached.
     */
    override fun shouldEvict(entry: MutableMap.MutableEntry<I, R>): Boolean {
        return !entry.value.hasListeners
    }

    fun getOrCreate(id: I, request: R): R {
        return obtain(id, request)
    }

    override fun weigh(key: I, value: R): Int {
        return (value as EntryCollection<*, *, *>).entryCount
    }
}
