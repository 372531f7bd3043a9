package unnamed

/**
 * The base that EmptyCell, Failure, FinalFailure and ImmutableValue extend; EmptyCell passes it null.
 */
abstract class DataStoreEntry<out T>(initial: Any? = null)
