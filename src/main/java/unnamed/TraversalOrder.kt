/*
 * Declares an internal enum with two directions, TOP_DOWN and BOTTOM_UP.
 */
package unnamed

internal enum class TraversalOrder {
    TOP_DOWN,

    BOTTOM_UP
}
