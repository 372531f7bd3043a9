package unnamed

/**
 * Makes the function that copies an exception of a given class.
 */
internal object ExceptionHandlerFactory {
    /**
     * Copies through the (message, cause) constructor of [exceptionClass]; without one, the
     * exception is returned as it is.
     */
    fun create(exceptionClass: Class<out Throwable>): (Throwable) -> Throwable {
        val constructor = exceptionClass.constructors.firstOrNull {
            it.parameterTypes.contentEquals(arrayOf(String::class.java, Throwable::class.java))
        } ?: return { it }
        return { e -> constructor.newInstance(e.message, e) as Throwable }
    }
}
