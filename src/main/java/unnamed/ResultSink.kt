package unnamed

/**
 * Receiver of elements that can be closed with a cause.
 */
interface ResultSink<in E> {
    fun close(cause: Throwable?): Boolean

    /**
     * The result is Any?, so each implementation defines its meaning.
     */
    fun offer(element: E): Any?
}
