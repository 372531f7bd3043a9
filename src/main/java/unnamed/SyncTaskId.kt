/*
 * Identifies a sync task as a PeerAddress that pairs a fixed number with the given node.
 */
package unnamed

open class SyncTaskId(node: String) : PeerAddress(456737464L, node)
