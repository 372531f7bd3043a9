/*
 * A Runnable that computes a value: run calls execute, which stores compute's result before
 * reporting the job to listener.
 */
package unnamed

abstract class ResultJob<T: Any?> : Runnable, Comparable<ResultJob<*>> {
    @JvmField
    var result: T? = null
    @JvmField
    var error: Throwable? = null
    @JvmField
    var listener: CompletionListener? = null

    // Passes a computed result to onSuccess, otherwise the stored error to onError
    fun deliver() {
        with(result) {
            // A null result, even one that is a valid T, counts as failure and goes to onError,
            // which ignores it.
            if (this != null) onSuccess(this)
            else onError(error)
        }
    }

    abstract fun onSuccess(result: T)
    fun onError(@Suppress("UNUSED_PARAMETER") error: Throwable?) = Unit
    abstract fun compute(): T?
    fun execute() {
        result = compute()
        listener?.addCompleted(this)
    }

    override fun run() = execute()

    fun setError(error: Throwable?) {
        this.error = error
    }

    /**
     * Every job compares equal to every other, so ordering gives none priority.
     */
    override fun compareTo(other: ResultJob<*>) = 0
}
