package unnamed

/**
 * Wraps a list node to mark it removed; prints as Removed[node].
 */
internal class RemovedNode(
    @JvmField val node: LinkedListNode
) {
    override fun toString(): String = "Removed[$node]"
}
