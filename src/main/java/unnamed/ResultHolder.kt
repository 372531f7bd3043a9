/*
 * Marks a varargs invoker whose result type is V.
 */
package unnamed

interface ResultHolder<V> : VarargsInvoker<V>
