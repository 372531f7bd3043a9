package unnamed

/**
 * Converts to the mutable form, applies transform to it, and returns that value.
 */
suspend fun Transformable<StoredPreferences>.edit(transform : suspend PreferencesImpl.() -> Unit): StoredPreferences =
        this.transform { it.toMutable().also { mutable -> transform(mutable) } }
