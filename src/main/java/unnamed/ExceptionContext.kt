/*
 * Pairs a Throwable with a CoroutineContext and acts as that context by forwarding fold, get,
 * minusKey and plus to it, so plus returns a context without the exception.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ExceptionContext(val exception: Throwable, coroutineContext: CoroutineContext) : CoroutineContext {
    val context = coroutineContext

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R) = context.fold(initial, operation)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>) = context.get(key)

    override fun minusKey(key: CoroutineContext.Key<*>) = context.minusKey(key)

    override fun plus(context: CoroutineContext) = this.context.plus(context)
}
