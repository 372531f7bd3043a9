/*
 * An ActiveState that is never active and only exposes the given ParentHandle, printing it
 * labelled "New" when debug output is on.
 */
package unnamed

class EmptyCoroutineScope(val context: ParentHandle) : ActiveState {

    override val parentHandle: ParentHandle
        get() = context

    override val isActive: Boolean
        get() = false

    override fun toString() = if (DebugFlags.isDebugEnabled) parentHandle.toDebugString("New") else super.toString()

}
