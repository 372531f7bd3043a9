package unnamed

/**
 * An item with a stable numeric identifier, e.g. for list adapters.
 */
interface Identifiable {
    val identifier: Long
}
