package unnamed

/** One file named by a transfer warning, searchable by its name. */
class TransferWarningFile(override val string: String) : Identifiable, SpanHighlighter {
    override val identifier get() = string.hashCode().toLong()
    override var pos: Int = 0
    override var sim: Int = 0
    override var highlightRegionsSize: Int = 0
    override var highlightData: Array<Int>? = null
}
