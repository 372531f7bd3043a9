/*
 * Open, concrete subclass of Queue2 that adds no members.
 */
package unnamed

open class ExtendedQueue : Queue2()
