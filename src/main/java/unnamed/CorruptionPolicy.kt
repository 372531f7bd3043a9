package unnamed

/**
 * The base that DefaultCorruptionPolicy implements; it declares no members.
 */
interface CorruptionPolicy<T>
