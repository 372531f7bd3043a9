/*
 * Data store entry that carries a throwable, exposed as finalException.
 */
package unnamed

class FinalFailure<T>(val finalException: Throwable) : DataStoreEntry<T>()
