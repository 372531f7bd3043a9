package unnamed

/**
 * Base of the typed flow marker; declares no members.
 */
interface BaseFlow
