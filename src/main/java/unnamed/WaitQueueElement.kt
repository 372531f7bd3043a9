package unnamed

/**
 * An element of a channel's wait queue: a waiting receiver or the closed token.
 */
interface WaitQueueElement<in E> {
    /**
     * The state a sender sees when it hands an element to this waiter.
     */
    fun getEmptyState(): BracketedString
}

/**
 * The closed token of a channel, with the cause it was closed with.
 */
class ClosedNode<in E>(@JvmField val closeCause: Throwable?) {
    override fun toString(): String = "Closed[$closeCause]"
}

/**
 * Channel states.
 */
object ChannelSymbols {
    @JvmField
    val EMPTY_STATE = BracketedString("EMPTY_STATE")
}
