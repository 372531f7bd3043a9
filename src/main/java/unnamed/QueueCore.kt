package unnamed

import java.util.ArrayDeque

/**
 * A queue segment: addLast answers 0 when added and 2 once closed. It is never frozen, so
 * [next] is the segment itself.
 */
internal class QueueCore<E>(capacity: Int, private val singleConsumer: Boolean) {
    private val elements = ArrayDeque<Any?>(capacity)
    private var closed = false

    @Synchronized
    fun close(): Boolean {
        closed = true
        return true
    }

    fun next(): QueueCore<E> = this

    @Synchronized
    fun addLast(element: E): Int {
        if (closed) return 2
        elements.addLast(element)
        return 0
    }

    @Synchronized
    fun removeFirstOrNull(): Any? = elements.pollFirst()

    @Synchronized
    fun size(): Int = elements.size

    companion object {
        @JvmField
        val REMOVE_FROZEN = BracketedString("REMOVE_FROZEN")
    }
}
