/*
 * Single-method interface for anything that can report an integer size.
 */
package unnamed

interface SizeProvider {
    fun size(): Int
}
