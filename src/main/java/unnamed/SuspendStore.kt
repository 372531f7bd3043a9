/*
 * Generic store whose lookup, clearing and get-or-create operations suspend.
 */
package unnamed

interface SuspendStore<T> {

    suspend fun containsItem(item: T): Boolean

    suspend fun clearAll()

    suspend fun getOrCreate(item: T): T
}
