/*
 * Adapts a one-argument function into an error handler that passes each error, null included, on
 * to it.
 */
package unnamed

class ThrowableCallback(private val handler: UnaryFunction<in Throwable?, Unit>) : HandlerBase() {
    override fun handleError(t: Throwable?) {
        this.handler.apply(t)
    }
}
