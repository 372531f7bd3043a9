package unnamed

/**
 * Represents a function with varargs arguments
 */
interface VarargsInvoker<R> {
    /**
     * Arguments arrive as one array; their count and types are unchecked here.
     */
    operator fun invoke(vararg args: Any?): R
}
