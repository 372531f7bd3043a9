package unnamed

/**
 * The platform implementation chosen once for adding suppressed exceptions.
 */
internal object SuppressionStrategy {
    private val implementations: SuppressedExceptions = VersionedProvider()

    fun add(cause: Throwable, exception: Throwable) = implementations.addSuppressedException(cause, exception)
}
