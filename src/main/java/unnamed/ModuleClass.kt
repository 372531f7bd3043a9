/*
 * Binds a Java class without Kotlin reflection, and equality and hash use only jClass, not
 * moduleName.
 */
package unnamed

class ModuleClass(
	override val jClass: Class<*>,
	private val moduleName: String
) : KClassBinding {
	
	override fun toString(): String {
		return jClass.toString() + " (Kotlin reflection is not available)"
	}
	
	override fun equals(other: Any?) = other is ModuleClass && jClass == other.jClass
	override fun hashCode(): Int = jClass.hashCode()
}
