/*
 * Represents a coroutine context as a left-leaning chain, each node pairing an older context with
 * its newest element. Lookups and removals walk from newest to oldest, and equality compares
 * element counts before checking every element of one chain in the other.
 */
package unnamed

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Sequential view of [left]+[element] coroutine context.
 */
class CombinedContext(
    private val left: CoroutineContext,
    private val element: CoroutineContext.Element
) : CoroutineContext, Serializable {

    /**
     * Walks the given chain down to its leftmost part, which must be a single element, failing at
     * the first element this context lacks.
     */
    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!containsElement(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return containsElement(next as CoroutineContext.Element)
            }
        }
    }

    private fun containsElement(element: CoroutineContext.Element): Boolean = get(element.key) == element

    /**
     * Each node holds at least two elements, hence the start at 2; a node whose left is another
     * node over a plain element counts 3.
     */
    private val size: Int
        get() {
            var cur = this
            var size = 2
            while (true) {
                cur = cur.left as? CombinedContext ?: return size
                size++
            }
        }

    override fun equals(other: Any?): Boolean {
        return this === other || other is CombinedContext && other.size == size && other.containsAll(this)
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    /**
     * The newest element is checked first, so it wins over older ones sharing its key.
     */
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    /**
     * An emptied left leaves just the element, and an unchanged left keeps this node.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    /**
     * Returns a string representation of this context.
     * Format: `[elements joined by ", "]`
     */
    override fun toString(): String = "[" + fold("") { acc, elem ->
        if (acc.isEmpty()) elem.toString() else "$acc, $elem"
    } + "]"
}
