package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

// Lock-free queue whose current core is swapped for the next one when needed
open class ConcurrentQueue<E>(singleConsumer: Boolean) {
    /**
     * Volatile so each loop reads the latest core; UPDATER swaps it with compareAndSet.
     */
    @Volatile
    private var _cur: Any = QueueCore<E>(8, singleConsumer)

    private val cur: QueueCore<E> get() = _cur as QueueCore<E>

    fun close() {
        // close the queue
        localLoop@ while (true) { // lock-free loop on cur
            val cur = this.cur // volatile (atomic) read
            if (cur.close()) return
            // If this core will not close, advance to its successor and retry; a failed CAS means
            // another thread already advanced.
            UPDATER.compareAndSet(this, cur, cur.next())
        }
    }

    fun addLast(element: E): Boolean {
        localLoop@ while (true) { // lock-free loop on cur
            val cur = this.cur // volatile (atomic) read
            when (cur.addLast(element)) {
                0 -> return true // added
                2 -> return false // not added
                // Code 1: advance to the next core and retry the add there.
                1 -> {
                    // Replace the queue with a next one
                    UPDATER.compareAndSet(this, cur, cur.next())
                }
            }
        }
    }

    fun removeFirst(): E {
        localLoop@ while (true) { // lock-free loop on cur
            val cur = this.cur // volatile (atomic) read
            val result = cur.removeFirstOrNull()
            // Anything except REMOVE_FROZEN is returned, including null; REMOVE_FROZEN means retry
            // on the next core.
            if (result !== QueueCore.REMOVE_FROZEN) return result as E
            // Replace the queue with a next one and retry
            UPDATER.compareAndSet(this, cur, cur.next())
        }
    }

    /**
     * Size of the current core only, and it may change right after reading.
     */
    fun size(): Int = cur.size()

    companion object {
        val UPDATER = AtomicReferenceFieldUpdater.newUpdater(ConcurrentQueue::class.java, Any::class.java, "_cur")
    }
}
