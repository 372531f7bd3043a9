/*
 * Lock-free linked-list node used as a wait-queue element; subclasses implement
 * completeResumeWith, empty state is EMPTY_STATE, and there is no cancellation handler by default.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode

abstract class WaitQueueNode<E: Any> : LockFreeLinkedListNode(), WaitQueueElement<E> {
	abstract fun completeResumeWith(node: ClosedNode<*>)
	override fun getEmptyState(): BracketedString = ChannelSymbols.EMPTY_STATE
	open fun getOnCancellation(element: E?): ((Throwable) -> Unit)? = null
}
