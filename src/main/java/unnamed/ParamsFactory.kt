/*
 * Builds Preferences: a frozen empty one, or an unfrozen one filled from pairs.
 */
package unnamed

object ParamsFactory {

    fun createEmpty(): Preferences =
        MutablePreferences(frozen = true)

    fun createFrom(vararg pairs: Preferences.KeyValue<*>): MutablePreferences =
        MutablePreferences(frozen = false).also {
            it.putAll(*pairs)
        }
}
