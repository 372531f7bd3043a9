package unnamed

/** A search for query in a node of the downloads folder. */
class DFTreeSearchRequestId(node: String, val query: String) : SyncTaskId(node) {
    override fun equals(other: Any?) = super.equals(other) && (other as? DFTreeSearchRequestId)?.query == query

    override fun hashCode() = super.hashCode() + query.hashCode()
}
