package unnamed

/** Search-highlight state: start/end pairs of the highlighted regions and how many are set. */
interface HighlightHolder {
    var highlightData: Array<Int>?
    var highlightRegionsSize: Int
}
