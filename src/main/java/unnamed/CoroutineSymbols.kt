/*
 * Shared bracketed marker objects for null, uninitialized and done states.
 */
package unnamed

object CoroutineSymbols {
	@JvmField
	val NULL_SYMBOL = BracketedString("NULL")
	
	@JvmField
	val UNINITIALIZED_SYMBOL = BracketedString("UNINITIALIZED")
	
	@JvmField
	val DONE_SYMBOL = BracketedString("DONE")
}
