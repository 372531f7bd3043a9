/*
 * Represents one named entry, file or folder, in a transfer-warning tree list. Equality, hashCode
 * and the identifier all derive from name alone, so isFolder never affects matching, and update
 * renames an entry in place from another entry.
 */
package com.ralvovio.synccore

import unnamed.SpanHighlighter
import unnamed.UpdatableState

class TransferWarningTreeEntry(var name: String, val isFolder: Boolean) : UpdatableState, SpanHighlighter {
    override val identifier get() = name.hashCode().toLong()

    override fun equals(other: Any?) = other is TransferWarningTreeEntry && name == other.name

    override fun hashCode() = name.hashCode()

    override val string get() = name

    /**
     * Returns false, changing nothing, when given any other type.
     */
    override fun update(new: Any): Boolean {
        if (new !is TransferWarningTreeEntry) return false

        name = new.name

        return true
    }

    override var pos: Int = 0
    override var sim: Int = 0

    override var highlightRegionsSize: Int = 0
    override var highlightData: Array<Int>? = null

    companion object {
        @JvmStatic
        fun create(name: String, isFolder: Boolean): TransferWarningTreeEntry {
            return TransferWarningTreeEntry(name, isFolder)
        }
    }
}
