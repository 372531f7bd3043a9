/*
 * Lets a Java BinaryOperator be called as a Kotlin two-argument function.
 */
package unnamed

class BinaryFunctionAdapter(val delegate: java.util.function.BinaryOperator<Any?>) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        return delegate.apply(first, second)
    }
}
