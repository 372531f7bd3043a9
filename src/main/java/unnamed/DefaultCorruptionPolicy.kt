/*
 * Declares a generic CorruptionPolicy implementation that adds no members of its own.
 */
package unnamed

class DefaultCorruptionPolicy<T> : CorruptionPolicy<T>
