package unnamed

/**
 * A flow implementation with ints specialized.
 */
class IntegerFlow : FlowBase<Int>(), Flow<Int>
