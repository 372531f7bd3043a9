package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

public abstract class MainCoroutineDispatcher : CoroutineDispatcher() {
    /**
     * Returns the immediate variant of this dispatcher.
     *
     * May throw [UnsupportedOperationException] if it cannot be created for
     * this instance of [MainCoroutineDispatcher].
     */
    public abstract val immediate: MainCoroutineDispatcher

    /**
     * Null when this is neither Dispatchers.Main nor its immediate variant.
     */
    public fun toStringInternal(): String? {
        val main = Dispatchers.Main
        return when {
            this === main -> "Dispatchers.Main"
            // immediate may throw UnsupportedOperationException. That counts as no match, so
            // toString falls back to class name and address.
            this === (try { main.immediate } catch (e: UnsupportedOperationException) { null }) -> "Dispatchers.Main.immediate"
            else -> null
        }
    }

    override fun toString(): String = toStringInternal() ?: "${DebugStrings.className(this)}@${DebugStrings.hexAddress(this)}"
}
