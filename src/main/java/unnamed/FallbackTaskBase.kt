package unnamed

/**
 * Base of FallbackTask; declares no members.
 */
open class FallbackTaskBase
