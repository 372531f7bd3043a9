package unnamed

/**
 * Pairs a class with the factory building its instances from an xl.
 */
class TypedInitializer<T: pl>(
    val clazz: Class<T>,
    val initializer: (xl) -> T
)
