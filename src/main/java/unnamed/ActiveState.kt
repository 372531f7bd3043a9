/*
 * Exposes whether something is active and its optional parent handle.
 */
package unnamed

internal interface ActiveState {
    val isActive: Boolean
    val parentHandle: ParentHandle?
}
