/*
 * A peer identified by its id and node name; equality and hashCode both derive from exactly these
 * two fields.
 */
package unnamed

open class PeerAddress(val peerId: Long, val node: String) : SyncKey {

  override fun equals(other: Any?) = other.takeIf { it is PeerAddress }
      ?.let { it as PeerAddress }
      ?.let { it.peerId == peerId && it.node == node }
      ?: false

  override fun hashCode(): Int {
    var result = peerId.hashCode()
    result = 31 * result + node.hashCode()
    return result
  }
}
