package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject
import kotlin.math.max

abstract class ObservableEntryList<T : UpdatableState> : HolderSource, Iterable<T> {

    private val lock = Object()
    private var entries: MutableList<T> = mutableListOf()
    /**
     * The subject holds a copy of the list taken at each publish.
     */
    private val subject = BehaviorSubject.createDefault(entries)

    /**
     * Subclasses can override this to do extra work on each change. The default only emits the
     * current list.
     */
    open fun onChanged() = publish()

    // Keeps only the new entries accepted by isValidEntry.
    // If append is true, these entries replace the list as a whole.
    // Otherwise every current entry is updated from its matching new entry, and that new entry is dropped;
    // current entries without a match, or whose update fails, are removed and the remaining new entries are added.
    fun replaceEntries(newEntries: List<T>, append: Boolean = false) {
        var toRemove: ArrayList<T>? = null

        runLocked {
            val toAdd = ArrayList(
                newEntries.toList().filter {
                    isValidEntry(it)
                }
            )

            if (append) {
                entries = toAdd
            } else {
                entries.forEach { currentEntry ->
                    val index = toAdd.indexOf(currentEntry)
                    // Matching goes by equals via indexOf. An entry whose update returns false is
                    // removed, just like one with no match.
                    if (index == -1 || !currentEntry.update(toAdd[index])) {
                        if (toRemove == null) {
                            // Capacity estimate: 10 current and 4 new entries give 6. max keeps it
                            // from going negative.
                            toRemove = ArrayList(max(this@ObservableEntryList.size() - toAdd.size, 0))
                        }
                        toRemove!!.add(currentEntry)
                    } else {
                        toAdd.removeAt(index)
                    }
                }

                if (toRemove != null) {
                    entries.removeAll(toRemove!!)
                }
                entries.addAll(toAdd)
            }
        }

        // Publish outside of synchronized block
        onChanged()
    }

    fun replaceEntriesArray(newEntries: Array<T>) = replaceEntries(newEntries.toList())

    override fun iterator(): Iterator<T> = runLocked { entryCollection.toList() }.iterator()

    /**
     * With LATEST, a slow subscriber skips intermediate lists and gets only the newest one.
     */
    fun entriesFlowable(): Flowable<out List<T>> = subject.toFlowable(BackpressureStrategy.LATEST)

    open val entryCollection: Collection<T>
        get() = entries

    open fun size(): Int = runLocked { entries.size }

    /**
     * The block runs under the lock with the list as its receiver.
     */
    fun <R> runLocked(block: MutableList<T>.() -> R): R {
        synchronized(lock) {
            return entries.block()
        }
    }

    open fun findFirstMatch(predicate: T.() -> Boolean): T? {
        return runLocked {
            firstOrNull(predicate)
        }
    }

    open fun find(predicate: T.() -> Boolean) = findFirstMatch(predicate)

    fun publish() = subject.onNext(runLocked { ArrayList(this) })

    open fun isValidEntry(entry: T) = true
}
