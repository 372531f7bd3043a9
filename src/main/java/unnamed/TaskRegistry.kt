package unnamed

import kotlin.reflect.KClass

/** The entry collections in use, by request id. The default key is the one used last. */
object TaskRegistry {
    val cache = RequestCache<SearchRequestId, EntryCollection<*, *, *>>(10000)

    fun defaultKey(): SearchRequestId? = cache.lastKey()

    @Suppress("UNCHECKED_CAST")
    fun <T : EntryCollection<*, *, *>> find(key: SearchRequestId?, type: KClass<T>): T? =
        key?.let { cache.get(it) }?.takeIf { type.isInstance(it) } as T?
}
