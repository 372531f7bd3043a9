/*
 * Eight icon kinds; their ordinals follow this order of declaration.
 */
package unnamed

enum class StatusIcon {
    ARROW_DOWN, ARROW_UP, CHECK, PAUSE,
    SYNCING, WARNING, ERROR, SCRIPT
}
