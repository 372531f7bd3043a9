package unnamed

/** Case-insensitive substring match of a search query; a match is highlighted on the target. */
class LegacyEntryFilter(private val query: String) {
    fun matches(target: SpanHighlighter): Boolean {
        val start = target.string.indexOf(query, ignoreCase = true)
        if (start < 0) return false
        target.pos = start
        target.highlightData = arrayOf(start, start + query.length)
        target.highlightRegionsSize = 1
        return true
    }
}
