/*
 * Defines a coroutine context element that wraps and releases continuations. It is registered
 * under its companion Key.
 */
@file:OptIn(ExperimentalStdlibApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

interface Interceptor : CoroutineContext.Element {
    companion object Key :
        CoroutineContext.Key<Interceptor>

    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    fun releaseInterceptedContinuation(continuation: Continuation<*>)

    /**
     * A match is either a polymorphic key whose base is this element's key and whose cast
     * succeeds, or the Key companion itself. Any other key returns null.
     */
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        @Suppress("UNCHECKED_CAST")
        if (key is AbstractCoroutineContextKey<*, *>)
            return if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
        return if (Interceptor === key) this as E else null
    }
    /**
     * Mirrors get: returns the empty context when the key would find this element, and otherwise
     * returns this element unchanged.
     */
    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return when {
            key is AbstractCoroutineContextKey<*, *> -> if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
            Interceptor === key -> EmptyCoroutineContext
            else -> this
        }
    }
}
