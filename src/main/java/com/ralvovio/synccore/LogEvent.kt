/*
 * Holds one log entry for display, built from flat values through create. Its id and message are
 * exposed through Identifiable and SpanHighlighter, whose mutable highlight fields start empty or
 * at zero.
 */
package com.ralvovio.synccore

import unnamed.Identifiable
import unnamed.SpanHighlighter

class LogEvent(
    var id: Long,
    var type: Type,
    var ts: Long,
    var msg: String,
    var folderEvent: FolderHolder?,
    var peerEvent: PeerHolder?
) : Identifiable, SpanHighlighter {
    enum class Type {
        INFO, WARNING, ERROR, FILE
    }

    data class FolderHolder(val id: Long, val name: String)
    data class PeerHolder(val id: String, val name: String)

    override val identifier get() = id
    override var highlightData: Array<Int>? = null
    override val string get() = msg
    override var highlightRegionsSize = 0
    override var pos: Int = 0
    override var sim: Int = 0

    companion object {
        @JvmStatic
        fun create(
            id: Long,
            typeIndex: Int,
            ts: Long,
            msg: String,
            folderId: Long,
            folderName: String?,
            peerId: String?,
            peerName: String?
        ): LogEvent {
            return LogEvent(
                id,
                Type.values()[typeIndex],
                ts,
                msg,
                if (folderName != null) FolderHolder(folderId, folderName) else null,
                if (peerId != null && peerName != null) PeerHolder(peerId, peerName) else null
            )
        }
    }
}
