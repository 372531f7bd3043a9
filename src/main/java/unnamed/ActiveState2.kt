/*
 * Singleton state that is not completed and prints as Active.
 */
package unnamed

internal object ActiveState2 : NotCompleted {
	override fun toString(): String {
		return "Active"
	}
}
