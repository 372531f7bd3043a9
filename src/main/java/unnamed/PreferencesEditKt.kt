/*
 * Edits preferences by transforming them through a mutable form.
 */
package unnamed

suspend fun Transformable<Preferences>.edit(transform : suspend MutablePreferences.() -> Unit): Preferences =
        this.transform { it.toMutable().also { mutable -> transform(mutable) } }
