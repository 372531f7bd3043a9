/*
 * Wraps the Throwable from a failed read as a DataStoreEntry entry.
 */
package unnamed

internal class Failure<out T : Any>(val readException: Throwable) : DataStoreEntry<T>() {
}
