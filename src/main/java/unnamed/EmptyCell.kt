/*
 * Single shared DataStoreEntry instance whose value is null.
 */
package unnamed

object EmptyCell: DataStoreEntry<Any>(null)
