/*
 * Open class that adds nothing to aq2, so it can be subclassed.
 */
package unnamed

open class RangeHelpers : aq2()
