package unnamed

/**
 * Channel whose buffer is always reported as empty.
 */
open class UnlimitedBuffer<E>(onUndeliveredElement: ((E) -> Unit)?) : ChannelBase<E>(onUndeliveredElement) {
	/**
	 * Both checks are final and true for every subclass.
	 */
	final override fun isBufferAlwaysEmpty(): Boolean = true
	final override fun isBufferEmpty(): Boolean = true
}
