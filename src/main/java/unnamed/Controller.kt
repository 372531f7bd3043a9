/*
 * Declares a component exposing an integer status that can be reset.
 */
package unnamed

interface Controller {
    val status: Int

    fun reset()
}
