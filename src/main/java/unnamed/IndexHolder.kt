/*
 * A Controller whose status is the fixed constructor value; reset does nothing.
 */
package unnamed

class IndexHolder(private val value: Int) : Controller {
    override val status: Int get() {
        return value
    }

    override fun reset() {
    }
}
