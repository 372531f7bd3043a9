package unnamed

/**
 * Base for a companion object that holds one shared instance:
 * `companion object : SingletonHolder<Foo>({ Foo() })`. The creator runs once, on the first
 * access from any thread; get(), getInstance() and instance all return that instance.
 */
open class SingletonHolder<out T>(creator: () -> T) {

    private val holder: Lazy<T> = lazy(creator)

    fun getInstance(): T = holder.value

    fun get(): T = getInstance()

    val instance: T
        @JvmName("instance") get() = getInstance()

    /** Creates the instance now, when it has not been created yet. */
    fun initialize() {
        getInstance()
    }
}
