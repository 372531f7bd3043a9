/*
 * Open, concrete subclass of DefaultChannelBase that adds no members.
 */
package unnamed

open class DefaultChannel : DefaultChannelBase()
