package unnamed

/**
 * State that can take in a newer copy of itself.
 */
interface UpdatableState : Identifiable {
    /**
     * Copies the fields of new into this object. Returns false when new cannot be merged, e.g. it
     * is another kind of entry, so the caller replaces this entry instead.
     */
    fun update(new: Any): Boolean
}
