package unnamed

/**
 * An element kept in a heap, ordered by its [priority].
 */
interface HeapNode<T> {
    fun priority(): Long
}
