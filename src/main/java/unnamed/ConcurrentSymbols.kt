/*
 * Holds two marker strings and a helper that returns a RemovedNode's node, or otherwise casts the
 * segment to LockFreeLinkedListNode.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode

internal object ConcurrentSymbols {
    val CONDITION_FALSE = BracketedString("CONDITION_FALSE")
    val LIST_EMPTY = BracketedString("LIST_EMPTY")
    internal fun unwrapSegment(segment: Any): LockFreeLinkedListNode = (segment as? RemovedNode)?.node ?: segment as LockFreeLinkedListNode
}
