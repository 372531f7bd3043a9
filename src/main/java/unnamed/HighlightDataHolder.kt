/*
 * Contract for objects holding nullable highlight data and a region count.
 */
package unnamed

interface HighlightDataHolder {
        var highlightData: Array<Int>?
        var highlightRegionsSize: Int
    }
