/*
 * A generic marker interface over BaseFlow that adds no members.
 */
package unnamed

interface TypedFlow<T> : BaseFlow
