package unnamed

interface Transformable<T> {
    val flow : DataStream<T>

    /**
     * block maps the current value to a new value of the same type.
     */
    suspend fun transform(block : suspend (T) -> T) : T
}
