/*
 * Defines an immutable set of elements looked up by key: a single Element is a set of one, get and
 * minusKey find or drop an element by key, and fold visits each element. plus merges two contexts
 * element by element, and an element on the right replaces any element with the same key on the
 * left.
 */
package unnamed

public interface CoroutineContext {


    public operator fun <E : Element> get(key: Key<E>): E?


    public fun <R> fold(initial: R, operation: (R, Element) -> R): R


    // the interceptor, if present, is always kept as the outermost element
    public operator fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this else context.fold(this) { acc, element ->
            val removed = acc.minusKey(element.key)
            // When removing the key leaves nothing, the new element alone is the result, so no
            // CombinedContext wraps an empty side.
            if (removed === EmptyCoroutineContext) element else {


                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) CombinedContext(removed, element) else {
                    val left = removed.minusKey(ContinuationInterceptor)
                    if (left === EmptyCoroutineContext) CombinedContext(element, interceptor) else
                        CombinedContext(CombinedContext(left, element), interceptor)
                }
            }
        }

    public fun minusKey(key: Key<*>): CoroutineContext


    public interface Element : CoroutineContext {

        public val key: Key<*>

        override fun <E : Element> get(key: Key<E>): E? =
            @Suppress("UNCHECKED_CAST")
            if (this.key == key) this as E else null

        override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)


        override fun minusKey(key: Key<*>): CoroutineContext =
            if (this.key == key) EmptyCoroutineContext else this
    }


    public interface Key<E : Element>
}
