package unnamed

/**
 * Base of the channel copies; [onUndeliveredElement] is called for an element that is not
 * delivered.
 */
abstract class ChannelBase<E>(@JvmField val onUndeliveredElement: ((E) -> Unit)?) {
    abstract fun isBufferAlwaysEmpty(): Boolean

    abstract fun isBufferEmpty(): Boolean
}
