package com.ralvovio.synccore

import unnamed.SpanHighlighter
import unnamed.UpdatableState

/**
 * Equality, identifier and update all go by name alone; isFolder is fixed at construction and
 * never compared or copied.
 */
class TransferWarningTreeEntry(var name: String, val isFolder: Boolean) : UpdatableState, SpanHighlighter {
    /**
     * Derived from the name's hash, so renaming through update() also changes the identifier.
     */
    override fun getIdentifier() = name.hashCode().toLong()

    override fun equals(other: Any?) = other is TransferWarningTreeEntry && name == other.name

    override fun getString() = name

    override fun update(new: Any): Boolean {
        // Any other type is rejected and this entry is left unchanged.
        if (new !is TransferWarningTreeEntry) return false

        name = new.name

        return true
    }

    private var pos: Int = 0
    private var sim: Int = 0

    private var highlightRegionsSize: Int = 0
    private var highlightData: Array<Int>? = null

    override fun getPos(): Int {
        return pos
    }

    override fun setPos(pos: Int) {
        this.pos = pos
    }

    override fun getSim(): Int {
        return sim
    }

    override fun setSim(sim: Int) {
        this.sim = sim
    }

    override fun getHighlightRegionsSize(): Int {
        return highlightRegionsSize
    }

    override fun setHighlightRegionsSize(size: Int) {
        this.highlightRegionsSize = size
    }

    override fun getHighlightData(): Array<Int>? {
        return highlightData
    }

    override fun setHighlightData(data: Array<Int>?) {
        this.highlightData = data
    }

    companion object {
        @JvmStatic
        fun create(name: String, isFolder: Boolean): TransferWarningTreeEntry {
            return TransferWarningTreeEntry(name, isFolder)
        }
    }
}
