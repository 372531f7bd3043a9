/*
 * Keeps a growable first-in first-out queue in a circular array. addLast writes at tail,
 * removeFirstOrNull reads at head and clears that slot, and grow doubles the array as soon as the
 * two indexes meet.
 */
package unnamed

internal open class ArrayQueue<T : Any> {
    private var elements = arrayOfNulls<Any>(16)
    private var head = 0
    private var tail = 0

    fun addLast(element: T) {
        elements[tail] = element
        // the capacity is always a power of two, so the mask wraps the index
        tail = (tail + 1) and (elements.size - 1)
        // A full buffer would make tail equal head, which reads as empty, so the array grows
        // immediately.
        if (tail == head) grow()
    }

    private fun grow() {
        val n = elements.size
        val new = arrayOfNulls<Any>(n shl 1)
        elements.copyInto(destination = new, startIndex = head)
        // Example with size 16 and head 5: old slots 5..15 move to 0..10, then slots 0..4 move to
        // 11..15, and tail becomes 16.
        elements.copyInto(destination = new, destinationOffset = elements.size - head, endIndex = head)
        elements = new
        head = 0
        tail = n
    }

    fun isEmpty(): Boolean = head == tail

    @Suppress("UNCHECKED_CAST")
    fun removeFirstOrNull(): T? {
        if (head == tail) return null
        val element = elements[head]
        elements[head] = null
        head = (head + 1) and (elements.size - 1)
        return element as T
    }
}
