/*
 * Looks up, for each Throwable class, an optional function that turns one throwable into another.
 */
package unnamed

abstract class ExceptionMapper {
    abstract fun forClass(clazz: Class<out Throwable>): ((Throwable) -> Throwable)?
}
