package unnamed

/**
 * An Error subclass that requires both a message and an underlying cause.
 */
class WrappedError(message: String, cause: Throwable) : Error(message, cause)
