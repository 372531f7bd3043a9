package unnamed

/**
 * Forwards both arguments unchanged to delegate and returns its result.
 */
class BinaryFunctionAdapter(val delegate: BinaryOperation) : BinaryFunction {

    override fun invoke(first: Any?, second: Any?): Any? {
        return delegate.apply(first, second)
    }
}
