/*
 * Lazy iterator skeleton: computeNext must call setNext or setDone; hasNext computes on demand and
 * next resets to NotReady so the following call computes afresh.
 */
package unnamed

abstract class StatefulIterator<T : Any?> : Iterator<T> {
    var state: WorkState = WorkState.NotReady
    var nextValue: T? = null

    fun setNext(value: T) {
        nextValue = value
        state = WorkState.Ready
    }

    abstract fun computeNext()

    fun setDone() {
        state = WorkState.Done
    }

    fun tryToComputeNext(): Boolean {
        // Failed marks a computation in progress; if computeNext calls neither setNext nor
        // setDone, it stays Failed and the next hasNext fails its require.
        state = WorkState.Failed
        computeNext()
        return state == WorkState.Ready
    }

    override fun hasNext(): Boolean {
        require(state != WorkState.Failed)

        return when (state) {
            WorkState.Done  -> false
            WorkState.Ready -> true
            else            -> tryToComputeNext()
        }
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        state = WorkState.NotReady
        return nextValue as T
    }
}
