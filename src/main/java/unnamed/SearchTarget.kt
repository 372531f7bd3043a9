package unnamed

/** The text that a search matches, with the match position and similarity it left. */
interface SearchTarget {
    val string: String
    var pos: Int
    var sim: Int
}
