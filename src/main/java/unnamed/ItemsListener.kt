package unnamed

/**
 * Receives loading changes and whole batches of added or removed items, never single items.
 */
interface ItemsListener<E : UpdatableState> {
    fun onLoadingChanged(loading: Boolean)
    fun onItemsAdded(createdItems: Array<E>)
    fun onItemsRemoved(deletedItems: Array<E>)
}
