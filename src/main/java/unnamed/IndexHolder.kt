package unnamed

class IndexHolder(private val value: Int) : Controller {
    override fun getValue(): Int {
        return value
    }

    /**
     * Nothing to free; the value is a plain immutable Int.
     */
    override fun release() {
    }
}
