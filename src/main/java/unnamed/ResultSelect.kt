/*
 * Combines vararg invocation and arity interfaces under one result type.
 */
package unnamed

internal interface ResultSelect<R> : VarargsInvoker<R>, FunctionWithArity<R>
