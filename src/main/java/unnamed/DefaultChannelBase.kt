package unnamed

/**
 * Base of DefaultChannel; declares no members.
 */
open class DefaultChannelBase
