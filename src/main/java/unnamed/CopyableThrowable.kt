/*
 * Lets a throwable type produce a copy of itself, or null.
 */
package unnamed

public interface CopyableThrowable<T> where T : CopyableThrowable<T>, T : Throwable {
    public fun createCopy(): T?
}
