package unnamed

/**
 * Base of ExtendedQueue; declares no members.
 */
open class Queue2
