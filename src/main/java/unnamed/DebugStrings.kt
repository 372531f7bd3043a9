package unnamed

/**
 * Names for debug output: the simple class name and the identity hash in hex.
 */
internal object DebugStrings {
    fun className(value: Any): String = value::class.java.simpleName

    fun hexAddress(value: Any): String = Integer.toHexString(System.identityHashCode(value))
}
