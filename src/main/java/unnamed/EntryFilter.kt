package unnamed

/**
 * Search filter over SpanHighlighter items: every word of the query must occur in the item's
 * string, case-insensitively. A match sets one highlight region per word, pos to the first
 * region's start and sim to the count of characters left unmatched (lower is closer).
 */
open class EntryFilter(query: String) {
    protected val words = query.trim().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }

    fun matches(item: SpanHighlighter): Boolean {
        val text = item.string.lowercase()
        val regions = find(text) ?: return false
        item.highlightData = regions.flatMap { listOf(it.first, it.last + 1) }.toTypedArray()
        item.highlightRegionsSize = regions.size
        item.pos = regions.minOfOrNull { it.first } ?: 0
        item.sim = text.length - regions.sumOf { it.last + 1 - it.first }
        return true
    }

    /** The region of each word, or null when one is missing. */
    protected open fun find(text: String): List<IntRange>? =
        words.map { word -> text.indexOf(word).takeIf { it >= 0 }?.let { it until it + word.length } ?: return null }
}

/** The older search: the query's words together, as one substring. */
class LegacyEntryFilter(query: String) : EntryFilter(query) {
    override fun find(text: String): List<IntRange>? {
        val phrase = words.joinToString(" ")
        if (phrase.isEmpty()) return emptyList()
        return text.indexOf(phrase).takeIf { it >= 0 }?.let { listOf(it until it + phrase.length) }
    }
}
