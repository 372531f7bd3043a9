/*
 * Marks a function type that reports how many parameters it takes.
 */
package unnamed

interface FunctionWithArity<out R> : Function<R> {

    val arity: Int
}
