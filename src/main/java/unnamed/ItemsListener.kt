package unnamed

/**
 * Receives loading changes and whole batches of added or removed items, never single items.
 */
interface ItemsListener<E : UpdatableState> {
    fun onLoadingChanged(loading: Boolean)
    fun onEntriesChanged(entries: Array<E>)
    fun onEntriesRemoved(entries: Array<E>)
}
