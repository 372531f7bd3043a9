package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class ExceptionResult(
    @JvmField val cause: Throwable,
    handled: Boolean = false
) {
    /**
     * An Int rather than a Boolean because AtomicIntegerFieldUpdater needs a volatile int field; 1
     * means handled.
     */
    @Volatile
    private var _handled: Int = if (handled) 1 else 0

    val isHandled: Boolean get() = _handled != 0

    /**
     * Atomically sets the [_handled] flag to `true`.
     * Returns `true` if this call changed it.
     */
    fun markHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

    override fun toString(): String = "${DebugStrings.className(this)}[$cause]"

    companion object {
        @Suppress("AtomicFieldUpdaterNoPackageProtected") // Don't rename the field: the updater finds it by name.
        private val handledUpdater = AtomicIntegerFieldUpdater.newUpdater(ExceptionResult::class.java, "_handled")
    }
}
