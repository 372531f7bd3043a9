/*
 * Declares one callback, addCompleted, that takes a ResultJob of any type.
 */
package unnamed

public interface CompletionListener {
    public fun addCompleted(task: ResultJob<*>)
}
