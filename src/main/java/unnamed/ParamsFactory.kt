package unnamed

object ParamsFactory {

    /**
     * The empty instance is frozen; createFrom fills an unfrozen one.
     */
    fun createEmpty(): af =
        xe(frozen = true)

    fun createFrom(vararg pairs: af.b<*>): xe =
        xe(frozen = false).also {
            it.g(*pairs)
        }
}
