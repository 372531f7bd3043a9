/*
 * Holds one request's array of entries, guarded by the array's own monitor, and a set of listeners
 * guarded by a separate lock. replaceEntries swaps the whole array. updateEntries merges new data
 * into the existing entries around visibleRange by matching identifier. Both methods validate the
 * new entries first and notify listeners only after the entries monitor is released. Because
 * entries is lateinit, it must be assigned before any accessor or update runs.
 */
package unnamed

import kotlin.math.max
import kotlin.math.min

abstract class EntryCollection<I : SearchRequestId, P : SyncParams, E : UpdatableState>(open val id: I, val params: P) {

    var visibleRange: IntRange = IntRange(0, 0)
    private val listeners = mutableSetOf<ItemsListener<E>>()
    /**
     * This guards only listeners; entries is guarded by synchronizing on the array itself.
     */
    private val lock = Object()

    lateinit var entries: Array<E>

    abstract fun start()

    abstract fun load()

    fun addListener(listener: ItemsListener<E>) {
        synchronized(lock) {
            listeners.add(listener)
        }
    }

    var enabled = false
        set(value) {
            field = value
            // Listeners are notified on every assignment, even when the value is unchanged.
            notifyListeners { onLoadingChanged(field) }
        }

    inline fun <T> withEntries(action: (Array<E>) -> T): T {
        synchronized(entries) {
            return action(entries)
        }
    }

    val entryCount: Int get() = synchronized(entries) { entries.size }

    abstract fun reset()

    val hasListeners: Boolean
        get() = synchronized(lock) { listeners.isNotEmpty() }

    abstract fun <PP : SyncParams> matches(params: PP): Boolean

    private fun notifyListeners(action: ItemsListener<E>.() -> Unit) {
        synchronized(lock) {
            // Callbacks run while iterating the set under lock, so a callback that adds or removes
            // listeners on this collection would throw ConcurrentModificationException.
            listeners.forEach(action)
        }
    }

    abstract fun release()

    fun removeListener(listener: ItemsListener<E>) {
        synchronized(lock) {
            listeners.remove(listener)
        }
    }

    open fun replaceEntries(newEntries: Array<E>) {
        validate(newEntries)
        synchronized(entries) { entries = newEntries }
        notifyListeners { onEntriesChanged(newEntries) }
    }

    abstract fun validate(entries: Array<E>)

    open fun updateEntries(newEntries: Array<E>) {
        validate(newEntries)
        synchronized(entries) {
            // Only the visible range, widened by one entry on each side, is updated in place.
            var i = max(0, visibleRange.first - 1)
            // c is exclusive. For visibleRange 5..10 with 20 entries, i runs from 4 through 10.
            // With the default 0..0, only index 0 is updated.
            val c = min(entries.size, visibleRange.last + 1)
            while (i < c) {
                val entrance = entries[i]
                // This is a linear search for each entry, and only the first item with the same
                // identifier is applied.
                for (item in newEntries) {
                    if (entrance.identifier == item.identifier) {
                        entrance.update(item)
                        break
                    }
                }
                i++
            }
        }
        // Listeners receive the full newEntries array, including items that matched no entry in
        // the range.
        notifyListeners { onEntriesUpdated(newEntries) }
    }

    open fun refreshEntries(newEntries: Array<E>) {
        updateEntries(newEntries)
    }

    open fun resetEntries(newEntries: Array<E>) {
        replaceEntries(newEntries)
    }

    abstract fun onIdsChanged(usedIds: LongArray)
}
