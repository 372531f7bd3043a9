package unnamed

abstract class PrioritizedNode internal constructor() {
    /**
     * The node encapsulated, if any
     */
    abstract val heapNode: HeapNode<*>?


    /**
     * True iff this node occurs before the provided [other]
     *
     * If either node is not belonging to a heap,
     * it cannot occur before.
     */
    infix fun isBefore(other: PrioritizedNode): Boolean {
        val node = heapNode ?: return false
        val otherNode = other.heapNode ?: return false
        // Strict comparison, so equal priorities give false in both directions.
        return node.priority() < otherNode.priority()
    }

    abstract fun claim(ownerHeap: Any?): Any?

    override fun toString(): String {
        return DebugStrings.className(this) + '@' + DebugStrings.hexAddress(this)
    }
}
