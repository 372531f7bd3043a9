/*
 * Interface for anything exposing one read-only string.
 */
package unnamed

interface StringSource {
    val string: String
}
