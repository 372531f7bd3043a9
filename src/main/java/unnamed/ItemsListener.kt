package unnamed

/**
 * Receives loading changes and whole batches of replaced or updated items, never single items.
 */
interface ItemsListener<E : UpdatableState> {
    fun onLoadingChanged(loading: Boolean)
    fun onEntriesChanged(entries: Array<E>)
    fun onEntriesUpdated(entries: Array<E>)
}
