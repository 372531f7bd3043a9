package unnamed

/**
 * Thrown when the handler for an undelivered element fails.
 */
class UndeliveredElementException(message: String, cause: Throwable) : RuntimeException(message, cause)
