/*
 * A stateless handle with no parent: disposing does nothing and childCancelled always returns
 * false.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle

public object NonDisposableHandle : DisposableHandle, ChildHandleInterface {
    override val parent: ParentJob? get() = null
    override fun dispose() {}
    override fun childCancelled(cause: Throwable): Boolean = false
    override fun toString(): String = "NonDisposableHandle"
}
