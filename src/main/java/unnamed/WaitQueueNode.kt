package unnamed

abstract class WaitQueueNode<E: Any> : LockFreeNode(), WaitQueueElement<E> {
	abstract fun completeResumeWith(node: ClosedNode<*>)
	override fun getEmptyState(): BracketedString = ChannelSymbols.EMPTY_STATE
	/**
	 * No cancellation callback runs unless a subclass overrides this.
	 */
	open fun getOnCancellation(element: E?): ((Throwable) -> Unit)? = null
}
