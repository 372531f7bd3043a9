/*
 * A coroutine context key that also matches the root of its base key chain, and casts elements
 * with a supplied function.
 */
package unnamed

import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

abstract class AbstractElementKey<B : Element, E : B>(
    baseKey: Key<B>,
    private val safeCast: (element: Element) -> E?,
) : Key<E> {
    /**
     * Nested keys are followed to their root, so matchesKey accepts both this key and that root.
     */
    private val topKey: Key<*> = if (baseKey is AbstractElementKey<*, *>) baseKey.topKey else baseKey

  fun matchesKey(key: Key<*>) = key === this || topKey === key

  fun castElement(element: Element) = safeCast(element)
}
