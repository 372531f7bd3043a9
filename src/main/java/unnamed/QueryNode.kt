/*
 * Peer address that also carries a query string. Equality and hash codes both include the query.
 */
package unnamed

open class QueryNode(peerId: Long, node: String, val query: String)
	: PeerAddress(peerId, node) {

	override fun equals(other: Any?): Boolean {
		return super.equals(other) &&
			   (other as? QueryNode)?.let { query == it.query } ?: false
	}

	override fun hashCode(): Int = super.hashCode() + query.hashCode()

}
