/*
 * Combines ResultHolder with a one-argument function type and an explicit get.
 */
package unnamed

public interface PropertyRef<TProperty, T> : ResultHolder<T>, (TProperty) -> T {
    public fun get(receiver: TProperty): T
}
