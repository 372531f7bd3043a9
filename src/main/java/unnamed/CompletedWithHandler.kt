package unnamed

/**
 * A completed value that carries the handler to call if the value is not delivered.
 */
internal data class CompletedWithHandler(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (cause: Throwable) -> Unit
)
