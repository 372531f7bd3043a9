/*
 * Fixed-activity state with no parent handle; toString shows Active or New.
 */
package unnamed

class EmptyState(private val active: Boolean) : ActiveState {
    override val isActive: Boolean
        get() = active

    override fun toString(): String = "Empty{${if (isActive) "Active" else "New"}}"

    override val parentHandle: ParentHandle?
        get() = null
}
