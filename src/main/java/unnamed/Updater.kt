/*
 * Callback taking any value and returning a Boolean result.
 */
package unnamed

interface ValueUpReplaceFunction {
    fun update(value: Any): Boolean
}
