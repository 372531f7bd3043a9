/*
 * Object that reports the call site where it was created and another TracedObject as its cause.
 */
package unnamed

interface TracedObject
{
    fun getCallSite(): StackTraceElement

    fun getCause(): TracedObject
}
